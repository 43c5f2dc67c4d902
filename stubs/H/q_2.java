// Stand-in for Media3's DefaultMediaSourceFactory (shrunk name H.q_2): holds the HTTP data source
// factory the player opens items with.
package H;

public final class q_2 {
  public final A.g_2 dataSourceFactory;
  private final O.l_2 extractorsFactory;

  public q_2(A.g_2 dataSourceFactory, O.l_2 extractorsFactory) {
    this.dataSourceFactory = dataSourceFactory;
    this.extractorsFactory = extractorsFactory;
  }
}
