// Stand-in for Media3's WifiLockManager (shrunk name A.x1_2): holds whether it keeps Wi-Fi awake.
package A;

public final class x1_2 {
  private boolean stayAwake;

  // setStayAwake
  public void a(boolean stayAwake) {
    this.stayAwake = stayAwake;
  }
}
