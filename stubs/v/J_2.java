// Stand-in for Media3's Util (shrunk name v.J_2).
package v;

import android.os.Build;

public final class J_2 {
  private static final long TIME_UNSET = -9223372036854775807L;

  // DEVICE_DEBUG_INFO
  public static final String a =
      Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

  private J_2() {}

  // usToMs: unset and end-of-source pass through
  public static long P(long timeUs) {
    return timeUs == TIME_UNSET || timeUs == Long.MIN_VALUE ? timeUs : timeUs / 1000;
  }

  // handlePlayButtonAction: prepare when idle, back to the start when ended, then play
  public static boolean x(A.Q_2 player) {
    int state = player.A();
    if (state == 1) {
      player.b();
    } else if (state == 4) {
      player.W0(player.U(), TIME_UNSET, false);
    }
    player.P();
    return true;
  }
}
