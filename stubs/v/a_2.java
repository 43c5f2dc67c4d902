// Stand-in for Media3's Log (shrunk name v.a_2), on android.util.Log.
package v;

import android.util.Log;

public final class a_2 {
  private a_2() {}

  public static void f(String tag, String message) {
    Log.i(tag, message);
  }

  public static void j(String tag, String message, Throwable throwable) {
    Log.w(tag, message, throwable);
  }

  public static void d(String tag, String message, Throwable throwable) {
    Log.e(tag, message, throwable);
  }
}
