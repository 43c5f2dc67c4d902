// Stand-in for a Media3 lambda (shrunk name A.l_2) that MainActivity hands to the media session as
// its callback; kind 29 is the default session callback, which adds nothing.
package A;

public final class l_2 {
  private final int kind;

  public l_2(int kind) {
    this.kind = kind;
  }
}
