// Stand-in for Media3's MediaSession.MediaItemsWithStartPosition (shrunk name y0.w_2).
package y0;

import java.util.List;

public final class w_2 {
  // media items, start index (-1 = unset), start position in ms
  public final List a;
  public final int b;
  public final long c;

  public w_2(List mediaItems, int startIndex, long startPositionMs) {
    this.a = mediaItems;
    this.b = startIndex;
    this.c = startPositionMs;
  }
}
