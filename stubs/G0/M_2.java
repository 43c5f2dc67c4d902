// Stand-in for Guava's ImmutableList (shrunk name G0.M_2). Its one concrete form is G0.x0.
package G0;

import java.util.AbstractList;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

public abstract class M_2<E> extends AbstractList<E> implements K_2<E>, RandomAccess {
  // of()
  public static final M_2 f = new x0<>(List.of());

  M_2() {}

  // copyOf(Collection); nulls are rejected, as Guava does.
  public static <E> M_2<E> j(Collection<? extends E> elements) {
    return elements instanceof M_2 ? (M_2<E>) elements : new x0<>(List.copyOf(elements));
  }

  // of(E)
  public static <E> M_2<E> n(E element) {
    return new x0<>(List.of(element));
  }

  @Override
  public a_2<E> listIterator(int index) {
    return new a_2<>(super.listIterator(index));
  }
}
