// Stand-in for Media3's MediaMetadata (shrunk name s.N_2); a is the title.
package s;

public final class N_2 {
  public final CharSequence a;

  public N_2(M_2 builder) {
    this.a = builder.a;
  }
}
