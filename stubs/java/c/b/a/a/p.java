// Stand-in for Play Billing's service connection: marks the client connected or disconnected.
package c.b.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.billingclient.api.BillingClientStateListener;

public class p implements ServiceConnection {
    public final b_2 a;
    public final BillingClientStateListener b;

    public p(b_2 client, BillingClientStateListener listener) {
        a = client;
        b = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Reports OK at once; Play Billing first checks that the service supports billing.
        a.a = 2;
        b.onBillingSetupFinished(r.j);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        a.a = 0;
        b.onBillingServiceDisconnected();
    }
}
