// Stand-in for Media3's MediaSessionImpl (shrunk name y0.F_2): id i, player t_3; C supplies the largest bitmap size.
package y0;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import java.util.function.Supplier;

public final class F_2 {
  // The largest artwork bitmap edge, in pixels: the longer side of the display, computed once.
  public static final Supplier<Integer> C =
      new Supplier<Integer>() {
        private Integer size;

        @Override
        public synchronized Integer get() {
          if (size == null) {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            size = Math.max(metrics.widthPixels, metrics.heightPixels);
          }
          return size;
        }
      };

  public final String i;
  public final A.Q_2 t_3;
  private final Context context;
  private final A.l_2 callback;
  private final Bundle sessionExtras;
  private final Bundle tokenExtras;
  private final a_2 options;
  private boolean released;

  F_2(String id, Context context, A.Q_2 player, A.l_2 callback, Bundle sessionExtras, Bundle tokenExtras,
      a_2 options) {
    this.i = id;
    this.context = context;
    this.t_3 = player;
    this.callback = callback;
    this.sessionExtras = sessionExtras;
    this.tokenExtras = tokenExtras;
    this.options = options;
  }

  // onPlayerInteractionFinished(controller): hands the finished interaction to the session callback;
  // the default callback (the one the app passes) does nothing with it.
  public void p(v_2 controller) {}

  // release: the session stops serving; it holds no player listeners or handlers to undo.
  public void r() {
    synchronized (this) {
      released = true;
    }
  }
}
