// Stand-in for Play Billing's client implementation: no store service, so it never connects by itself.
package c.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class b_2 extends BillingClient {
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    /** Library version string. */
    public String b = "stand-in";
    public Handler c_4 = new Handler(Looper.getMainLooper());
    public u d;
    public Context e;
    public p g;
    // Feature flags: no service has reported any features.
    public boolean h;
    public boolean j;
    public boolean k;
    public boolean m;
    public boolean n;
    public boolean o;
    public boolean p;
    public ExecutorService executor = Executors.newCachedThreadPool();

    public b_2(String unused, boolean enablePendingPurchases, Context context, i purchasesUpdatedListener) {
        e = context.getApplicationContext();
        d = new u(e, purchasesUpdatedListener);
    }

    @Override
    public boolean a() {
        return a == 2;
    }

    public Handler c() {
        return c_4;
    }

    /** Hands the result, with no purchases, to the purchases-updated listener on the main thread. */
    public void d(BillingResult result) {
        c_4.post(() -> d.b.a.a(result, null));
    }

    /** The result for the current connection state. */
    public BillingResult e() {
        return (a == 0 || a == 3) ? r.k : r.i;
    }

    public Future<?> f(Callable<?> task, long timeoutMs, Runnable onTimeout, Handler handler) {
        final Future<?> future;
        try {
            future = executor.submit(task);
        } catch (RejectedExecutionException ex) {
            return null;
        }
        if (onTimeout != null) {
            handler.postDelayed(() -> {
                if (!future.isDone()) {
                    future.cancel(true);
                    onTimeout.run();
                }
            }, timeoutMs);
        }
        return future;
    }

    @Override
    public void b(j params, SkuDetailsResponseListener listener) {
        if (!a()) {
            c_4.post(() -> listener.onSkuDetailsResponse(r.k, null));
            return;
        }
        // No store to ask: product queries find nothing.
        c_4.post(() -> listener.onSkuDetailsResponse(r.j, new ArrayList<>()));
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        if (!a()) {
            c_4.post(() -> listener.onPurchaseHistoryResponse(r.k, null));
            return;
        }
        // No store to ask: there is no purchase history.
        c_4.post(() -> listener.onPurchaseHistoryResponse(r.j, new ArrayList<>()));
    }
}
