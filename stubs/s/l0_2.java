// Stand-in for Media3's TrackGroup (shrunk name s.l0_2): c, the track type (3 text); d, the
// formats. Equal when type and formats are equal.
package s;

import java.util.Arrays;

public final class l0_2 {
  public final int c;
  public final u_2[] d;

  public l0_2(int type, u_2... formats) {
    this.c = type;
    this.d = formats;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof l0_2 && c == ((l0_2) o).c && Arrays.equals(d, ((l0_2) o).d);
  }

  @Override
  public int hashCode() {
    return 31 * c + Arrays.hashCode(d);
  }
}
