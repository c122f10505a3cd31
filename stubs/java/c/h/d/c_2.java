// Stand-in for FirebaseApp: one default app whose only component is remote config.
package c.h.d;

import c.h.d.t.l;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public final Components d = new Components();

    public static c_2 b() {
        return INSTANCE;
    }

    /** Checks the app is usable: nothing to check. */
    public void a() {
    }

    public static class Components {
        private final l remoteConfig = new l();

        public <T> T a(Class<T> type) {
            return type.isInstance(remoteConfig) ? type.cast(remoteConfig) : null;
        }
    }
}
