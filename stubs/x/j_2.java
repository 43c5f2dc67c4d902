// Stand-in for Media3's DataSourceBitmapLoader (shrunk name x.j_2): a bitmap loader built from its options.
package x;

public final class j_2 {
  private final t.e_2 options;

  public j_2(t.e_2 options) {
    this.options = options;
  }
}
