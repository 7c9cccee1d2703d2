// Stand-in for the task completion listener of Google's task library (obfuscated name as imported).
package e.d.a.b.c;

public interface c_2<T> {
    void a(h_2<T> task);
}
