// Stand-in for Media3's TrackSelectionParameters (shrunk name s.q0_2), with the fields the app
// reads: I, the disabled track types; C, the preferred text role flags; y, the preferred text
// languages; A_3, select undetermined text language; H, the overrides by group. Equal when the
// fields are equal.
package s;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import java.util.Objects;
import java.util.Set;

public class q0_2 {
  public final Set<Integer> I;
  public final int C;
  public final ImmutableList<String> y;
  public final boolean A_3;
  public final ImmutableMap<l0_2, m0_2> H;

  protected q0_2(
      Set<Integer> disabledTrackTypes,
      int preferredTextRoleFlags,
      ImmutableList<String> preferredTextLanguages,
      boolean selectUndeterminedTextLanguage,
      ImmutableMap<l0_2, m0_2> overrides) {
    this.I = Set.copyOf(disabledTrackTypes);
    this.C = preferredTextRoleFlags;
    this.y = preferredTextLanguages;
    this.A_3 = selectUndeterminedTextLanguage;
    this.H = overrides;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    q0_2 other = (q0_2) o;
    return I.equals(other.I)
        && C == other.C
        && y.equals(other.y)
        && A_3 == other.A_3
        && H.equals(other.H);
  }

  @Override
  public int hashCode() {
    return Objects.hash(I, C, y, A_3, H);
  }
}
