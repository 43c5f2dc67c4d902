// Stand-in for Media3's codec thread supplier (shrunk name F.c_2): each get() makes a new HandlerThread with its label.
package F;

import android.os.HandlerThread;
import java.util.function.Supplier;

public final class c_2 implements Supplier<HandlerThread> {
  private final String label;

  public c_2(String label) {
    this.label = label;
  }

  @Override
  public HandlerThread get() {
    return new HandlerThread(label);
  }
}
