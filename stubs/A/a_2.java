// Stand-in for Media3's AudioBecomingNoisyManager (shrunk name A.a_2): holds whether it is enabled.
package A;

public final class a_2 {
  private boolean enabled;

  // setEnabled
  public void e(boolean enabled) {
    this.enabled = enabled;
  }
}
