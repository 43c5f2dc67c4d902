// Stand-in for Media3's MediaCodecAdapter.Configuration (shrunk name B.g_2): codec info, media format, surface, crypto, loudness controller.
package B;

import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

public final class g_2 {
  public final F.p_2 b;
  public final MediaFormat c;
  public final Surface e;
  public final MediaCrypto f;
  // an A.g_2
  public final Object g;

  public g_2(F.p_2 codecInfo, MediaFormat mediaFormat, Surface surface, MediaCrypto crypto, Object loudnessController) {
    this.b = codecInfo;
    this.c = mediaFormat;
    this.e = surface;
    this.f = crypto;
    this.g = loudnessController;
  }
}
