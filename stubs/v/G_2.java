// Stand-in for Media3's SystemHandlerWrapper (shrunk name v.G_2); a is the wrapped handler.
package v;

import android.os.Handler;

public final class G_2 {
  public final Handler a;

  public G_2(Handler handler) {
    this.a = handler;
  }

  // obtainMessage(what, obj)
  public F_2 a(int what, Object obj) {
    return new F_2(a.obtainMessage(what, obj));
  }

  // post
  public boolean c(Runnable runnable) {
    return a.post(runnable);
  }
}
