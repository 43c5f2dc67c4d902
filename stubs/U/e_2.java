// Stand-in for Media3's BasePlayer (shrunk name U.e_2); b is its reusable timeline window.
package U;

import com.google.common.collect.ImmutableList;
import java.util.List;
import s.K_2;
import s.j0_2;
import s.k0;

public abstract class e_2 {
  public final j0_2 b = new j0_2();

  // getCurrentTimeline
  public abstract k0 p0();

  // getCurrentMediaItemIndex
  public abstract int U();

  // setMediaItems(list): from the first item's start
  public abstract void n0(List items);

  // seekTo(mediaItemIndex, positionMs)
  public abstract void W0(int mediaItemIndex, long positionMs, boolean isRepeatingCurrentItem);

  // setPlayWhenReady
  public abstract void g(boolean playWhenReady);

  // getMediaItemCount
  public final int S0() {
    return p0().o();
  }

  // getCurrentMediaItem
  public final K_2 w() {
    k0 timeline = p0();
    int index = U();
    return index < timeline.o() ? timeline.m(index, b, 0L).c : null;
  }

  // setMediaItem
  public final void u0(K_2 mediaItem) {
    n0(ImmutableList.of(mediaItem));
  }

  // seekTo(command, positionMs): within the current item
  public final void X0(int seekCommand, long positionMs) {
    W0(U(), positionMs, false);
  }

  // play
  public final void P() {
    g(true);
  }

  // pause
  public final void f0() {
    g(false);
  }
}
