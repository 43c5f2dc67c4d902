// Stand-in for Media3's PlaybackException (shrunk name s.U_2); e is the error code.
package s;

public final class U_2 extends Exception {
  public final int e;

  public U_2(String message, Throwable cause, int errorCode) {
    super(message, cause);
    this.e = errorCode;
  }
}
