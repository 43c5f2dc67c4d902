// Stand-in for Media3's MediaItem.ClippingProperties (shrunk name s.z_2).
package s;

public final class z_2 {
  public z_2(x_2 builder) {}
}
