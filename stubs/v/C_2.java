// Stand-in for the player's audio focus helper (shrunk name v.C_2): a, the player; b, the listener
// it registered on the player; f, its handler. It requests no focus: the stand-in plays no sound.
package v;

public final class C_2 {
  public final A.Q_2 a;
  public final s.Z_2 b = new s.Z_2() {};
  public final G_2 f;

  public C_2(A.Q_2 player, G_2 handler) {
    this.a = player;
    this.f = handler;
  }
}
