// Stand-in for Media3's MediaItem.ClippingConfiguration.Builder (shrunk name s.x_2). Items are
// never clipped here.
package s;

public final class x_2 {}
