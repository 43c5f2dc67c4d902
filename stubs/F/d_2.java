// Stand-in for Media3's AsynchronousMediaCodecAdapter (shrunk name F.d_2): a codec, its callback thread and input enqueuer.
package F;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.HandlerThread;
import android.view.Surface;

public final class d_2 {
  private final MediaCodec codec;
  private final HandlerThread callbackThread;
  private final n_2 enqueuer;
  private final A.g_2 loudnessController;
  private boolean started;
  private boolean released;

  public d_2(MediaCodec codec, HandlerThread callbackThread, n_2 enqueuer, A.g_2 loudnessController) {
    this.codec = codec;
    this.callbackThread = callbackThread;
    this.enqueuer = enqueuer;
    this.loudnessController = loudnessController;
  }

  // initialize: start the callback thread, configure the codec, start it
  public static void a(d_2 adapter, MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
    // Sets no callback on the codec, unlike Media3's adapter, which registers its asynchronous
    // callback before configuring, so this codec runs in synchronous mode.
    adapter.callbackThread.start();
    if (adapter.enqueuer instanceof f_2 && !((f_2) adapter.enqueuer).thread.isAlive()) {
      ((f_2) adapter.enqueuer).thread.start();
    }
    adapter.codec.configure(format, surface, crypto, flags);
    adapter.codec.start();
    adapter.started = true;
  }

  public void release() {
    if (released) {
      return;
    }
    released = true;
    try {
      if (started) {
        codec.stop();
      }
    } finally {
      codec.release();
      callbackThread.quitSafely();
      if (enqueuer instanceof f_2) {
        ((f_2) enqueuer).thread.quitSafely();
      }
    }
  }
}
