// Stand-in for Kotlin's Intrinsics (shrunk name W0.b_2): the null checks OkHttp's compiled code makes.
package W0;

public final class b_2 {
  private b_2() {}

  // checkNotNullExpressionValue
  public static void d(Object value, String expression) {
    if (value == null) {
      throw new NullPointerException(expression + " must not be null");
    }
  }

  // checkNotNullParameter
  public static void e(Object value, String parameter) {
    if (value == null) {
      throw new NullPointerException("Parameter specified as non-null is null: " + parameter);
    }
  }
}
