// Stand-in for Media3's Player.Commands (shrunk name s.X_2): b is the empty command set.
package s;

public final class X_2 {
  public static final X_2 b = new X_2();

  private X_2() {}
}
