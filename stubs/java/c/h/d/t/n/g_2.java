// Stand-in for Firebase remote config's fetch continuation: no server, so it completes with no values.
package c.h.d.t.n;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public class g_2 implements Continuation<Void, Task<Void>> {
    public final k a;
    public final long b;

    public g_2(k fetchHandler, long minimumFetchIntervalSeconds) {
        a = fetchHandler;
        b = minimumFetchIntervalSeconds;
    }

    @Override
    public Task<Void> then(Task<Void> task) {
        return new Task<>(null);
    }
}
