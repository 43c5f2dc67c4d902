// Stand-in for Media3's MediaItem.RequestMetadata (shrunk name s.G_2); d is EMPTY.
package s;

public final class G_2 {
  public static final G_2 d = new G_2();

  private G_2() {}
}
