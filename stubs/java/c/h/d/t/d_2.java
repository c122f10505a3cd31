// Stand-in for Firebase remote config's fetch success continuation: passes on no values.
package c.h.d.t;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

public class d_2 {
    public static final SuccessContinuation<Void, Void> a = result -> new Task<>(null);
}
