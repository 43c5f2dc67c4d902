// Stand-in for OkHttp's internal Util (shrunk name b1.b_2).
package b1;

import java.io.IOException;
import java.net.Socket;

public final class b_2 {
  // EMPTY_BYTE_ARRAY
  public static final byte[] a = new byte[0];
  // okHttpName, the prefix of its thread and task names
  public static final String f = "OkHttp";

  private b_2() {}

  // checkDuration: a timeout in seconds as milliseconds, which must fit in an int
  public static int b(long seconds) {
    if (seconds < 0) {
      throw new IllegalStateException("timeout < 0");
    }
    if (seconds > Integer.MAX_VALUE / 1000) {
      throw new IllegalArgumentException("timeout too large.");
    }
    return (int) (seconds * 1000);
  }

  // closeQuietly
  public static void d(Socket socket) {
    try {
      socket.close();
    } catch (IOException | RuntimeException ignored) {
    }
  }
}
