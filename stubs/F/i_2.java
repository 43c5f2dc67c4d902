// Stand-in for Media3's DefaultMediaCodecAdapterFactory (shrunk name F.i_2): holds the codec mode
// the app sets (f, the asynchronous mode).
package F;

public final class i_2 {
  public int f;
}
