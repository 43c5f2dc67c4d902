// Stand-in for OkHttp's TaskRunner (shrunk name d1.d_2): e() makes a new task queue.
package d1;

public final class d_2 {
  private int nextQueueName = 10000;

  public d_2() {}

  // newQueue
  public c_2 e() {
    String name;
    synchronized (this) {
      name = "Q" + nextQueueName++;
    }
    return new c_2(this, name);
  }
}
