// Stand-in for Media3's MediaItem.SubtitleConfiguration.Builder (shrunk name s.I_2): a, the URI;
// b, the MIME type; f, the label; g, the id.
package s;

import android.net.Uri;

public final class I_2 {
  public final Uri a;
  public String b;
  public String f;
  public String g;

  public I_2(Uri uri) {
    this.a = uri;
  }
}
