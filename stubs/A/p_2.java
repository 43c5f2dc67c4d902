// Stand-in for a Media3 lambda (shrunk name A.p_2): kind 0 supplies the object it was given (the
// builder's media source factory).
package A;

import java.util.function.Supplier;

public final class p_2 implements Supplier<Object> {
  private final int kind;
  private final Object value;

  public p_2(int kind, Object value) {
    this.kind = kind;
    this.value = value;
  }

  @Override
  public Object get() {
    if (kind != 0) throw new IllegalStateException("Unknown supplier " + kind);
    return value;
  }
}
