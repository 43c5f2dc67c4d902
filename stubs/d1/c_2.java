// Stand-in for OkHttp's TaskQueue (shrunk name d1.c_2): a() cancels the queue.
package d1;

public final class c_2 {
  private final d_2 taskRunner;
  private final String name;
  private boolean canceled;

  c_2(d_2 taskRunner, String name) {
    this.taskRunner = taskRunner;
    this.name = name;
  }

  // cancelAll
  public void a() {
    synchronized (taskRunner) {
      canceled = true;
    }
  }
}
