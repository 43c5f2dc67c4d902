// Stand-in for Media3's MediaLibraryInfo (shrunk name s.L_2): a, the registered modules; b, the
// same as one string.
package s;

import java.util.HashSet;
import java.util.List;

public final class L_2 {
  private static final List<String> MODULES =
      List.of("media3.common", "media3.exoplayer", "media3.ui", "media3.decoder.ffmpeg", "media3.session");
  public static final HashSet a = new HashSet<>(MODULES);
  public static final String b = String.join(", ", MODULES);

  private L_2() {}
}
