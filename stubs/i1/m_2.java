// Stand-in for OkHttp's Platform (shrunk name i1.m_2): a is the platform in use; j logs a leaked resource.
package i1;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class m_2 {
  public static final m_2 a = new m_2();

  private static final Logger LOGGER = Logger.getLogger("okhttp3.OkHttpClient");

  // logCloseableLeak(message, stackTrace): a warning, with where the resource was made when known
  public void j(Object stackTrace, String message) {
    LOGGER.log(Level.WARNING, message, stackTrace instanceof Throwable ? (Throwable) stackTrace : null);
  }
}
