// Stand-in for Media3's MediaItem.LiveConfiguration (shrunk name s.D_2).
package s;

public final class D_2 {
  public D_2(C_2 builder) {}
}
