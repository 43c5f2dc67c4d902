// Stand-in for Media3's Tracks (shrunk name s.s0_2); a is the list of groups (s.r0_2).
package s;

import com.google.common.collect.ImmutableList;

public final class s0_2 {
  public final ImmutableList<r0_2> a;

  public s0_2(ImmutableList<r0_2> groups) {
    this.a = groups;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof s0_2 && a.equals(((s0_2) o).a);
  }

  @Override
  public int hashCode() {
    return a.hashCode();
  }
}
