// Stand-in for Media3's ConditionVariable (shrunk name v.h_2). The wait is in real time.
package v;

public final class h_2 {
  private final B_2 clock;
  private boolean opened;

  public h_2(B_2 clock) {
    this.clock = clock;
  }

  public synchronized void open() {
    opened = true;
    notifyAll();
  }

  // block(timeoutMs), uninterruptibly: whether the condition opened in time
  public synchronized boolean b(long timeoutMs) {
    long deadline = System.nanoTime() + timeoutMs * 1_000_000L;
    boolean interrupted = false;
    while (!opened) {
      long leftNs = deadline - System.nanoTime();
      if (leftNs <= 0) break;
      try {
        wait(Math.max(1, leftNs / 1_000_000L));
      } catch (InterruptedException e) {
        interrupted = true;
      }
    }
    if (interrupted) Thread.currentThread().interrupt();
    return opened;
  }
}
