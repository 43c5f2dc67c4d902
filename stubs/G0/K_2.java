// Stand-in for Guava's ImmutableCollection (shrunk name G0.K_2).
package G0;

import java.util.Collection;
import java.util.Iterator;

public interface K_2<E> extends Collection<E> {
  // iterator(); the returned iterator cannot remove.
  default Iterator<E> g_4() {
    return iterator();
  }
}
