// Stand-in for OkHttp's Dispatcher (shrunk name C.G_2): g, h, i are the ready, running async and
// running sync call queues the app's teardown cancels; c() is the executor. The real okhttp3 client
// built by a1.q_2 runs its calls on this executor, so shutting it down stops its threads.
package C;

import java.util.ArrayDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class G_2 {
  public final ArrayDeque g = new ArrayDeque();
  public final ArrayDeque h = new ArrayDeque();
  public final ArrayDeque i = new ArrayDeque();
  private ExecutorService executorService;

  // executorService
  public synchronized ExecutorService c() {
    if (executorService == null) {
      executorService =
          new ThreadPoolExecutor(
              0,
              Integer.MAX_VALUE,
              60,
              TimeUnit.SECONDS,
              new SynchronousQueue<>(),
              runnable -> {
                Thread thread = new Thread(runnable, "OkHttp Dispatcher");
                thread.setDaemon(true);
                return thread;
              });
    }
    return executorService;
  }
}
