// Stand-in for a Media3 lambda (shrunk name A.s_2), a listener event: kind 1 reports that the
// player's release timed out (error 1003, ERROR_CODE_TIMEOUT).
package A;

import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

public final class s_2 implements Consumer<Object> {
  private final int kind;

  public s_2(int kind) {
    this.kind = kind;
  }

  @Override
  public void accept(Object listener) {
    if (kind == 1) {
      ((s.Z_2) listener)
          .c(new s.U_2("Player release timed out.", new TimeoutException(), 1003));
    }
  }
}
