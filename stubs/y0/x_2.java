// Stand-in for Media3's MediaSession (shrunk name y0.x_2): b is the lock and c the map of live sessions by id.
package y0;

import android.content.Context;
import android.os.Bundle;
import java.util.HashMap;
import java.util.List;

public final class x_2 {
  public static final Object b = new Object();
  public static final HashMap<String, x_2> c = new HashMap<>();

  // the session's implementation; a.i is the session id, a.r() releases it
  public final F_2 a;

  public x_2(
      Context context,
      A.Q_2 player,
      List customLayout,
      List mediaButtonPreferences,
      List commandButtonsForMediaItems,
      A.l_2 callback,
      Bundle sessionExtras,
      Bundle tokenExtras,
      a_2 options) {
    // Media3's default session id is the empty string.
    a = new F_2("", context, player, callback, sessionExtras, tokenExtras, options);
    synchronized (b) {
      c.put(a.i, this);
    }
  }
}
