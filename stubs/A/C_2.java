// Stand-in for a Media3 lambda (shrunk name A.C_2): kind 6 releases the analytics collector it was
// given (B.h_2), on the collector's handler.
package A;

public final class C_2 implements Runnable {
  private final int kind;
  private final Object target;

  public C_2(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void run() {
    if (kind == 6) ((B.h_2) target).releaseInternal();
  }
}
