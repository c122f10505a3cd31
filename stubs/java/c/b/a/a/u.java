// Stand-in for Play Billing's broadcast manager: holds the context and the purchases-updated receiver.
package c.b.a.a;

import android.content.Context;

public class u {
    public final Context a;
    public final t b;

    public u(Context context, i listener) {
        a = context;
        b = new t(this, listener);
    }
}
