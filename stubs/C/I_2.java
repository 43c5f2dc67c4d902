// Stand-in for the small value object (shrunk name C.I_2) that MainActivity.onStart hands to
// MediaUtils.getCapabilities, which does not read it. It only holds its number.
package C;

public final class I_2 {
  private final int value;

  public I_2(int value) {
    this.value = value;
  }
}
