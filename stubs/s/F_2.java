// Stand-in for Media3's MediaItem.LocalConfiguration (shrunk name s.F_2): a, the URI the player
// opens; b, the MIME type; g, the subtitle configurations (s.J_2).
package s;

import com.google.common.collect.ImmutableList;
import android.net.Uri;
import java.util.List;

public final class F_2 {
  public final Uri a;
  public final String b;
  public final ImmutableList g;
  private final B_2 drmConfiguration;
  private final Object adsConfiguration;
  private final List streamKeys;
  private final String customCacheKey;
  private final long imageDurationMs;

  public F_2(
      Uri uri,
      String mimeType,
      B_2 drmConfiguration,
      Object adsConfiguration,
      List streamKeys,
      String customCacheKey,
      ImmutableList subtitleConfigurations,
      long imageDurationMs) {
    this.a = uri;
    this.b = mimeType;
    this.drmConfiguration = drmConfiguration;
    this.adsConfiguration = adsConfiguration;
    this.streamKeys = streamKeys;
    this.customCacheKey = customCacheKey;
    this.g = subtitleConfigurations;
    this.imageDurationMs = imageDurationMs;
  }
}
