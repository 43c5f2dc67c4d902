// Stand-in for Media3's TrackSelectionOverride (shrunk name s.m0_2): a, the group; b, the selected
// track indices.
package s;

import com.google.common.collect.ImmutableList;
import java.util.Objects;

public final class m0_2 {
  public final l0_2 a;
  public final ImmutableList<Integer> b;

  public m0_2(l0_2 group, ImmutableList<Integer> trackIndices) {
    this.a = group;
    this.b = trackIndices;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof m0_2 && a.equals(((m0_2) o).a) && b.equals(((m0_2) o).b);
  }

  @Override
  public int hashCode() {
    return Objects.hash(a, b);
  }
}
