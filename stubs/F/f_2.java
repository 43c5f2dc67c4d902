// Stand-in for Media3's AsynchronousMediaCodecBufferEnqueuer (shrunk name F.f_2): a codec and the thread that queues its input.
package F;

import android.media.MediaCodec;
import android.os.HandlerThread;

public final class f_2 implements n_2 {
  final MediaCodec codec;
  final HandlerThread thread;

  public f_2(MediaCodec codec, HandlerThread thread) {
    this.codec = codec;
    this.thread = thread;
  }
}
