// Stand-in for Media3's device-id change listener (shrunk name A.O_2). The stand-in player does not
// follow virtual devices, so it ignores the id.
package A;

import java.util.function.IntConsumer;

public final class O_2 implements IntConsumer {
  @Override
  public void accept(int deviceId) {}
}
