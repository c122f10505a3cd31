// Stand-in for Play Services' Task: an already-completed result; continuations run at once.
package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.concurrent.Executor;

public class Task<T> {
    public final T a;

    public Task(T result) {
        a = result;
    }

    /** continueWithTask. */
    public <R> Task<R> f(Executor executor, Continuation<T, Task<R>> continuation) {
        return continuation.then(this);
    }

    /** onSuccessTask. */
    public <R> Task<R> l(SuccessContinuation<T, R> continuation) {
        return continuation.then(a);
    }

    /** onSuccessTask on an executor. */
    public <R> Task<R> m(Executor executor, SuccessContinuation<T, R> continuation) {
        return continuation.then(a);
    }

    /** addOnCompleteListener tied to an activity. */
    public Task<T> b(Activity activity, OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
