// Stand-in for Media3's ExoPlayerImplInternal (shrunk name A.b0_2): the playback thread. It opens
// the current item's URL over HTTP (through the app's OkHttp chain) and hands the answer back to
// the player on the application thread. Fields the release sequence reads: M, released; n, the
// playback looper; t, the clock; l, the handler on the playback thread; y, the release timeout in
// ms. Message 7 (release) cancels the open request, quits the thread and opens the condition.
package A;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import java.io.IOException;
import java.net.SocketTimeoutException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public final class b0_2 implements Handler.Callback {
  private static final long TIME_UNSET = -9223372036854775807L;
  private static final int MSG_OPEN = 1;
  private static final int MSG_CANCEL = 2;
  private static final int MSG_RELEASE = 7;

  public boolean M;
  public final Looper n;
  public final v.B_2 t;
  public final v.G_2 l;
  public final long y = 500L;
  private final HandlerThread thread;
  private final Q_2 player;
  private final g_2 dataSourceFactory;
  private Call call; // used on the playback thread only

  b0_2(Q_2 player, g_2 dataSourceFactory, v.B_2 clock) {
    this.player = player;
    this.dataSourceFactory = dataSourceFactory;
    this.t = clock;
    thread = new HandlerThread("ExoPlayer:Playback", Process.THREAD_PRIORITY_AUDIO);
    thread.start();
    n = thread.getLooper();
    l = new v.G_2(new Handler(n, this));
  }

  // Opens uri for the load numbered token; the answer comes back through Q_2.loadFinished.
  void open(int token, Uri uri) {
    if (!M) l.a.obtainMessage(MSG_OPEN, token, 0, uri).sendToTarget();
  }

  void cancel() {
    if (!M) l.a.sendEmptyMessage(MSG_CANCEL);
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case MSG_OPEN:
        openOnPlaybackThread(msg.arg1, (Uri) msg.obj);
        return true;
      case MSG_CANCEL:
        cancelCall();
        return true;
      case MSG_RELEASE:
        cancelCall();
        thread.quit();
        ((v.h_2) msg.obj).open();
        return true;
      default:
        return false;
    }
  }

  private void openOnPlaybackThread(int token, Uri uri) {
    cancelCall();
    HttpUrl url = uri == null ? null : HttpUrl.parse(uri.toString());
    if (url == null) {
      // ERROR_CODE_FAILED_RUNTIME_CHECK, as Media3's OkHttp source reports a malformed URL
      finish(token, 1004, TIME_UNSET, new IOException("Malformed URL"));
      return;
    }
    Request.Builder request = new Request.Builder().url(url);
    if (dataSourceFactory.h != null) request.header("User-Agent", dataSourceFactory.h);
    call = dataSourceFactory.client.newCall(request.build());
    call.enqueue(
        new Callback() {
          @Override
          public void onFailure(Call failed, IOException e) {
            // 2002 ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT, 2001 ..._CONNECTION_FAILED
            finish(token, e instanceof SocketTimeoutException ? 2002 : 2001, TIME_UNSET, e);
          }

          @Override
          public void onResponse(Call answered, Response response) {
            try (response) {
              if (response.isSuccessful()) {
                finish(token, 0, durationUs(response.header("X-Content-Duration")), null);
              } else {
                // ERROR_CODE_IO_BAD_HTTP_STATUS
                finish(
                    token, 2004, TIME_UNSET, new IOException("Response code: " + response.code()));
              }
            }
          }
        });
  }

  private void cancelCall() {
    if (call != null) {
      call.cancel();
      call = null;
    }
  }

  private void finish(int token, int errorCode, long durationUs, Exception cause) {
    player.k.c(() -> player.loadFinished(token, errorCode, durationUs, cause));
  }

  // X-Content-Duration is in seconds (decimal); anything else leaves the duration unknown.
  private static long durationUs(String header) {
    if (header == null) return TIME_UNSET;
    try {
      double seconds = Double.parseDouble(header.trim());
      return Double.isFinite(seconds) && seconds >= 0 ? Math.round(seconds * 1_000_000) : TIME_UNSET;
    } catch (NumberFormatException e) {
      return TIME_UNSET;
    }
  }
}
