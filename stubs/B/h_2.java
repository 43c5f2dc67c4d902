// Stand-in for Media3's DefaultAnalyticsCollector (shrunk name B.h_2): f, its listener set; h, its
// handler. It tells each B.DeviceSelectionCallback the audio decoder's name when the player starts
// rendering an item, and the same name again when that decoder is released.
package B;

import android.os.Handler;
import android.os.Looper;

public final class h_2 {
  public final v.s_2 f;
  public final v.G_2 h;
  private String audioDecoder;

  public h_2(Looper looper) {
    h = new v.G_2(new Handler(looper));
    f = new v.s_2(h.a, null);
  }

  public void audioDecoderInitialized(String name) {
    if (audioDecoder != null) return;
    audioDecoder = name;
    f.e(1008, listener -> {
      if (listener instanceof DeviceSelectionCallback) {
        ((DeviceSelectionCallback) listener).setTargetName(name);
      }
    });
  }

  public void audioDecoderReleased() {
    String name = audioDecoder;
    if (name == null) return;
    audioDecoder = null;
    f.e(1012, listener -> {
      if (listener instanceof DeviceSelectionCallback) {
        ((DeviceSelectionCallback) listener).clearTargetName(name);
      }
    });
  }

  // Runs on h when the player is released: the decoder goes, then the listeners.
  public void releaseInternal() {
    audioDecoderReleased();
    f.d();
  }
}
