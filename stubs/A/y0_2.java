// Stand-in for Media3's PlaybackInfo (shrunk name A.y0_2): the player's playback state lives here
// (Q_2.A() reads it), and the fields the release sequence sets: b, the period id; p, sleeping for
// offload; q, r, s_3, the buffered position, total buffered duration and position in us.
package A;

public final class y0_2 {
  public Object b;
  public boolean p;
  public long q;
  public long r;
  public long s_3;
  int state = 1;
  private Object loadingPeriodId;

  // copyWithEstimatedPosition
  public y0_2 a() {
    y0_2 copy = new y0_2();
    copy.b = b;
    copy.q = q;
    copy.r = r;
    copy.s_3 = s_3;
    copy.state = state;
    copy.loadingPeriodId = loadingPeriodId;
    return copy;
  }

  // copyWithLoadingMediaPeriodId
  public y0_2 c(Object loadingPeriodId) {
    y0_2 copy = a();
    copy.p = p;
    copy.loadingPeriodId = loadingPeriodId;
    return copy;
  }
}
