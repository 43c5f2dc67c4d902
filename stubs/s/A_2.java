// Stand-in for Media3's MediaItem.DrmConfiguration.Builder (shrunk name s.A_2): a, the DRM scheme;
// b, the license URI.
package s;

import android.net.Uri;
import java.util.UUID;

public final class A_2 {
  public UUID a;
  public Uri b;
}
