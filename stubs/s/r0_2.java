// Stand-in for Media3's Tracks.Group (shrunk name s.r0_2): a, the track count; b, the group; e,
// which tracks are selected. Every track is supported.
package s;

import java.util.Arrays;
import java.util.Objects;

public final class r0_2 {
  public final int a;
  public final l0_2 b;
  public final boolean[] e;

  public r0_2(l0_2 group, boolean[] trackSelected) {
    this.a = group.d.length;
    this.b = group;
    this.e = trackSelected;
  }

  // isTrackSupported
  public boolean a(int trackIndex) {
    return true;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof r0_2 && b.equals(((r0_2) o).b) && Arrays.equals(e, ((r0_2) o).e);
  }

  @Override
  public int hashCode() {
    return Objects.hash(b, Arrays.hashCode(e));
  }
}
