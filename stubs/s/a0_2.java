// Stand-in for Media3's Player.PositionInfo (shrunk name s.a0_2): c, the item (or null); b, its
// index; f, the position in ms.
package s;

public final class a0_2 {
  public final K_2 c;
  public final int b;
  public final long f;

  public a0_2(K_2 mediaItem, int mediaItemIndex, long positionMs) {
    this.c = mediaItem;
    this.b = mediaItemIndex;
    this.f = positionMs;
  }
}
