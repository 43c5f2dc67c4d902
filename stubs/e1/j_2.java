// Stand-in for OkHttp's RealCall (shrunk name e1.j_2): b takes a pooled connection, d cancels.
package e1;

public final class j_2 {
  // where the call was made, for leak reports; null when not recorded
  private final Object callStackTrace;
  private m_2 connection;
  private volatile boolean canceled;

  public j_2(Object callStackTrace) {
    this.callStackTrace = callStackTrace;
  }

  // acquireConnectionNoEvents (the caller holds the connection's lock)
  public void b(m_2 connection) {
    if (this.connection != null) {
      throw new IllegalStateException("connection already acquired");
    }
    this.connection = connection;
    connection.p.add(new h_2(this, callStackTrace));
  }

  // cancel
  public void d() {
    canceled = true;
  }
}
