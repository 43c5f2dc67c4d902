// Stand-in for Media3's MediaItem.DrmConfiguration (shrunk name s.B_2).
package s;

import android.net.Uri;
import java.util.UUID;

public final class B_2 {
  private final UUID scheme;
  private final Uri licenseUri;

  public B_2(A_2 builder) {
    this.scheme = builder.a;
    this.licenseUri = builder.b;
  }
}
