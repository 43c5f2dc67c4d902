// Stand-in for Media3's DefaultTrackSelector.Parameters.Builder (shrunk name J.j_2).
package J;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import s.l0_2;
import s.m0_2;

public final class j_2 {
  private final Set<Integer> disabledTrackTypes;
  private final int preferredTextRoleFlags;
  private final ImmutableList<String> preferredTextLanguages;
  private final boolean selectUndeterminedTextLanguage;
  private final LinkedHashMap<l0_2, m0_2> overrides;

  public j_2(k_2 parameters) {
    // Copies only disabled types, text role flags, text languages, undetermined-language selection
    // and overrides; Media3's builder carries over every parameter.
    disabledTrackTypes = new HashSet<>(parameters.I);
    preferredTextRoleFlags = parameters.C;
    preferredTextLanguages = parameters.y;
    selectUndeterminedTextLanguage = parameters.A_3;
    overrides = new LinkedHashMap<>(parameters.H);
  }

  // clearOverridesOfType
  public j_2 d(int trackType) {
    overrides.keySet().removeIf(group -> group.c == trackType);
    return this;
  }

  // setTrackTypeDisabled
  public j_2 l(int trackType, boolean disabled) {
    if (disabled) disabledTrackTypes.add(trackType);
    else disabledTrackTypes.remove(trackType);
    return this;
  }

  // setOverrideForType: replaces every override of the same track type
  public j_2 h(m0_2 override) {
    d(override.a.c);
    overrides.put(override.a, override);
    return this;
  }

  // build
  public k_2 b() {
    return new k_2(
        disabledTrackTypes,
        preferredTextRoleFlags,
        preferredTextLanguages,
        selectUndeterminedTextLanguage,
        ImmutableMap.copyOf(overrides));
  }
}
