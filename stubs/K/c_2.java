// Stand-in for Media3's EventDispatcher.HandlerAndListener (shrunk name K.c_2): a, the handler;
// b, the listener; c, released.
package K;

import android.os.Handler;

public final class c_2 {
  public final Handler a;
  public final Object b;
  public boolean c;

  public c_2(Handler handler, Object listener) {
    this.a = handler;
    this.b = listener;
  }
}
