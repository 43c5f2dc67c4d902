// Stand-in for Media3's Timeline (shrunk name s.k0): a snapshot of the player's queue, one window
// per item.
package s;

import java.util.List;

public final class k0 {
  private final List<K_2> items;
  private final long[] durationsUs;

  public k0(List<K_2> items, long[] durationsUs) {
    this.items = List.copyOf(items);
    this.durationsUs = durationsUs.clone();
  }

  // getWindow(index, window, defaultPositionProjectionUs)
  public j0_2 m(int index, j0_2 window, long defaultPositionProjectionUs) {
    window.c = items.get(index);
    window.l = durationsUs[index];
    return window;
  }

  // getWindowCount
  public int o() {
    return items.size();
  }
}
