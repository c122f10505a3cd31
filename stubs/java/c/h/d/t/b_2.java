// Stand-in for Firebase remote config's activate continuation: there is nothing to activate.
package c.h.d.t;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

public class b_2 implements SuccessContinuation<Void, Void> {
    public final e_2 a;

    public b_2(e_2 config) {
        a = config;
    }

    @Override
    public Task<Void> then(Void result) {
        return new Task<>(null);
    }
}
