// Stand-in for Media3's OkHttpDataSource.Factory (shrunk name A.g_2): the HTTP client items are
// opened with, and h, the user agent. The shrunk class also holds the player's device-id listener
// fields (f, a weak reference to the context; g, the listener, an A.O_2); the stand-in player
// registers no such listener, so they stay null.
package A;

public final class g_2 {
  public String h;
  public Object f;
  public Object g;
  final a1.q_2 client;

  public g_2(a1.q_2 client) {
    this.client = client;
  }
}
