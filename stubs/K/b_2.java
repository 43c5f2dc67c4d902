// Stand-in for Media3's BandwidthMeter.EventListener.EventDispatcher (shrunk name K.b_2); e holds
// the registered listeners (K.c_2).
package K;

import java.util.concurrent.CopyOnWriteArrayList;

public final class b_2 {
  public final CopyOnWriteArrayList<c_2> e = new CopyOnWriteArrayList<>();
}
