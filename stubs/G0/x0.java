// Stand-in for Guava's RegularImmutableList (shrunk name G0.x0): an immutable list over an
// unmodifiable java.util list. The first commit passes x0.i (the empty one) where lists are
// expected, so x0 is a list (a subclass of G0.M_2), not a map.
package G0;

import java.util.List;

public final class x0<E> extends M_2<E> {
  public static final x0 i = new x0<>(List.of());

  private final List<E> elements;

  x0(List<E> elements) {
    this.elements = elements;
  }

  @Override
  public E get(int index) {
    return elements.get(index);
  }

  @Override
  public int size() {
    return elements.size();
  }
}
