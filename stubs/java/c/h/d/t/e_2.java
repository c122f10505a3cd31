// Stand-in for FirebaseRemoteConfig: no server, so it never holds any values.
package c.h.d.t;

import java.util.concurrent.Executor;

import c.h.d.t.n.k;

public class e_2 {
    public final Executor b = Runnable::run;
    public final k f = new k();
}
