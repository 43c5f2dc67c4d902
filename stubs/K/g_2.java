// Stand-in for Media3's DefaultBandwidthMeter (shrunk name K.g_2); c is its event dispatcher. It
// measures nothing: the stand-in player reads no media.
package K;

public final class g_2 implements d_2 {
  public final b_2 c = new b_2();
}
