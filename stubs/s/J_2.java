// Stand-in for Media3's MediaItem.SubtitleConfiguration (shrunk name s.J_2): a, the URI; b, the
// MIME type; f, the label; g, the id (the player uses it as the text track's format id).
package s;

import android.net.Uri;

public final class J_2 {
  public final Uri a;
  public final String b;
  public final String f;
  public final String g;

  public J_2(I_2 builder) {
    this.a = builder.a;
    this.b = builder.b;
    this.f = builder.f;
    this.g = builder.g;
  }
}
