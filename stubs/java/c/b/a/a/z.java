// Stand-in for Play Billing's consume timeout: reports a service timeout.
package c.b.a.a;

import com.android.billingclient.api.ConsumeResponseListener;

public class z implements Runnable {
    public final ConsumeResponseListener a;
    public final f_2 b;

    public z(ConsumeResponseListener listener, f_2 params) {
        a = listener;
        b = params;
    }

    @Override
    public void run() {
        a.onConsumeResponse(r.l, b.a);
    }
}
