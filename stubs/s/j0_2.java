// Stand-in for Media3's Timeline.Window (shrunk name s.j0_2): c, the item; l, the duration in
// microseconds (C.TIME_UNSET when unknown).
package s;

public final class j0_2 {
  public K_2 c;
  public long l = -9223372036854775807L;
}
