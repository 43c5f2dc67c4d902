// Stand-in for Media3's ExoPlayer.Builder (shrunk name A.t_2): y, build called; d, the media source
// factory supplier; n, o, the seek back / forward increments in ms.
package A;

import android.content.Context;

public final class t_2 {
  public boolean y;
  public p_2 d;
  public long n = 5_000L;
  public long o = 15_000L;
  final Context context;
  final k_2 renderersFactory;

  public t_2(Context context, k_2 renderersFactory) {
    this.context = context;
    this.renderersFactory = renderersFactory;
  }
}
