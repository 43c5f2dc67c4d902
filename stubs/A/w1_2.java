// Stand-in for Media3's WakeLockManager (shrunk name A.w1_2): holds whether it keeps awake; the app
// keeps the screen on itself.
package A;

public final class w1_2 {
  private boolean stayAwake;

  // setStayAwake
  public void b(boolean stayAwake) {
    this.stayAwake = stayAwake;
  }
}
