// Stand-in for Media3's Size (shrunk name u.c_2).
package u;

public final class c_2 {
  public static final c_2 d = new c_2(0, 0);

  private final int width;
  private final int height;

  public c_2(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
