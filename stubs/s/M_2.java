// Stand-in for Media3's MediaMetadata.Builder (shrunk name s.M_2); a is the title.
package s;

public final class M_2 {
  public CharSequence a;
}
