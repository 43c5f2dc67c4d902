// Stand-in for Media3's DefaultTrackSelector.Parameters (shrunk name J.k_2).
package J;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import java.util.Set;
import s.l0_2;
import s.m0_2;
import s.q0_2;

public final class k_2 extends q0_2 {
  /**
   * Holds five settings only; Media3's Parameters carries many more.
   */
  public k_2(
      Set<Integer> disabledTrackTypes,
      int preferredTextRoleFlags,
      ImmutableList<String> preferredTextLanguages,
      boolean selectUndeterminedTextLanguage,
      ImmutableMap<l0_2, m0_2> overrides) {
    super(
        disabledTrackTypes,
        preferredTextRoleFlags,
        preferredTextLanguages,
        selectUndeterminedTextLanguage,
        overrides);
  }
}
