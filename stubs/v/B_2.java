// Stand-in for Media3's SystemClock (shrunk name v.B_2): the player's clock.
package v;

import android.os.SystemClock;

public final class B_2 {
  // elapsedRealtime
  public long a() {
    return SystemClock.elapsedRealtime();
  }
}
