// Stand-in for OkHttp's RealCall.CallReference (shrunk name e1.h_2): a weak reference to a call; a is where it was made.
package e1;

import java.lang.ref.WeakReference;

public final class h_2 extends WeakReference<j_2> {
  public final Object a;

  public h_2(j_2 call, Object callStackTrace) {
    super(call);
    this.a = callStackTrace;
  }
}
