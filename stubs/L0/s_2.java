// Stand-in for Guava's FutureCallback (shrunk name L0.s_2): g is onSuccess, f is onFailure.
package L0;

public interface s_2 {
  void g(Object result);

  void f(Throwable error);
}
