// Stand-in for Guava's ImmutableMap (shrunk name G0.P_2): an unmodifiable copy of a map, in the
// given order.
package G0;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class P_2<K, V> extends AbstractMap<K, V> {
  private final Map<K, V> map;

  public P_2(Map<? extends K, ? extends V> map) {
    this.map = Collections.unmodifiableMap(new LinkedHashMap<>(map));
  }

  @Override
  public Set<Entry<K, V>> entrySet() {
    return map.entrySet();
  }

  @Override
  public V get(Object key) {
    return map.get(key);
  }

  // values()
  public K_2<V> e_4() {
    return M_2.j(map.values());
  }
}
