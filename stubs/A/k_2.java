// Stand-in for Media3's DefaultRenderersFactory (shrunk name A.k_2): h, its codec adapter factory
// (an F.i_2); f, the extension renderer mode (2 = prefer extensions such as FFmpeg).
package A;

import android.content.Context;

public final class k_2 {
  public Object h = new F.i_2();
  public int f;
  private final Context context;

  public k_2(Context context) {
    this.context = context;
  }
}
