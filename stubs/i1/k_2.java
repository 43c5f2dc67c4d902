// Stand-in for Media3's Assertions (shrunk name i1.k_2).
package i1;

public final class k_2 {
  private k_2() {}

  // checkState
  public static void r(boolean expression) {
    if (!expression) throw new IllegalStateException();
  }
}
