// Stand-in for Media3's SystemHandlerWrapper.SystemMessage (shrunk name v.F_2).
package v;

import android.os.Message;

public final class F_2 {
  private final Message message;

  F_2(Message message) {
    this.message = message;
  }

  // sendToTarget
  public void b() {
    message.sendToTarget();
  }
}
