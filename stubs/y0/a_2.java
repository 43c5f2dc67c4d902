// Stand-in for Media3's MediaSession.Builder options (shrunk name y0.a_2): a is the bitmap loader.
package y0;

public final class a_2 {
  public x.j_2 a;
}
