// Stand-in for Play Billing's consume task: a connected client accepts the consume of its token.
package c.b.a.a;

import com.android.billingclient.api.ConsumeResponseListener;

import java.util.concurrent.Callable;

public class v implements Callable<Void> {
    public final b_2 a;
    public final f_2 b;
    public final ConsumeResponseListener c;

    public v(b_2 client, f_2 params, ConsumeResponseListener listener) {
        a = client;
        b = params;
        c = listener;
    }

    @Override
    public Void call() {
        if (a.a()) {
            a.c_4.post(() -> c.onConsumeResponse(r.j, b.a));
        } else {
            a.c_4.post(() -> c.onConsumeResponse(r.k, b.a));
        }
        return null;
    }
}
