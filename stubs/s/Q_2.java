// Stand-in for Media3's MimeTypes (shrunk name s.Q_2).
package s;

import java.util.Locale;

public final class Q_2 {
  private Q_2() {}

  // normalizeMimeType
  public static String l(String mimeType) {
    return mimeType == null ? null : mimeType.trim().toLowerCase(Locale.ROOT);
  }
}
