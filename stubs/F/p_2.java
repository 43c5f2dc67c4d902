// Stand-in for Media3's MediaCodecInfo (shrunk name F.p_2): a the codec name, h whether it supports a detached surface.
package F;

public final class p_2 {
  public final String a;
  public final boolean h;

  public p_2(String name, boolean detachedSurfaceSupported) {
    this.a = name;
    this.h = detachedSurfaceSupported;
  }
}
