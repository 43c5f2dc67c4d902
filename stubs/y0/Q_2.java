// Stand-in for a Media3 session class that holds its MediaSessionImpl (shrunk name y0.Q_2): g is that impl.
package y0;

public final class Q_2 {
  public final F_2 g;

  public Q_2(F_2 session) {
    this.g = session;
  }
}
