// Stand-in for a Media3 session utility (shrunk name android.support.v4.media.session.b_2).
package android.support.v4.media.session;

public final class b_2 {
  private b_2() {}

  // setMediaItemsWithStartIndexAndPosition: an unset (-1) start index starts at the first item's start.
  public static void y(A.Q_2 player, y0.w_2 items) {
    if (items.b == -1) {
      player.n0(items.a);
    } else {
      player.d(items.a, items.b, items.c);
    }
  }
}
