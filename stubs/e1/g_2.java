// Stand-in for OkHttp's RealCall.AsyncCall (shrunk name e1.g_2): g is its call.
package e1;

public final class g_2 {
  public final j_2 g;

  public g_2(j_2 call) {
    this.g = call;
  }
}
