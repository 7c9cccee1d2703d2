// Stand-in for a task of Google's task library (obfuscated name as imported): an already
// completed task that calls each listener at once.
package e.d.a.b.c;

import android.app.Activity;

public class h_2<T> {
    private final boolean successful;
    private final T result;

    public h_2(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    public h_2<T> b(Activity activity, c_2<T> listener) {
        listener.a(this);
        return this;
    }

    public boolean l() {
        return successful;
    }

    public T i() {
        return result;
    }
}
