// Stand-in for Media3's MediaCodecAdapter.Factory (shrunk name F.l_2).
package F;

import java.io.IOException;

public interface l_2 {
  // createAdapter(configuration)
  d_2 s(B.g_2 configuration) throws IOException;
}
