// Stand-in for Firebase remote config's fetch handler: an empty cache and no stored settings.
package c.h.d.t.n;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public class k {
    /** Default minimum fetch interval: 12 hours, in seconds. */
    public static final long i = 12 * 60 * 60;

    public final Executor c_4 = Runnable::run;
    public final Cache e = new Cache();
    public final Metadata g = new Metadata();

    public static class Cache {
        /** The cached values: none. */
        public Task<Void> b() {
            return new Task<>(null);
        }
    }

    public static class Metadata {
        /** Stored settings: none. */
        public final Bundle a = new Bundle();
    }
}
