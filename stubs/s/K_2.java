// Stand-in for Media3's MediaItem (shrunk name s.K_2): a, the media id; b, the local configuration
// (null when there is no URI); d, the metadata.
package s;

public final class K_2 {
  public final String a;
  public final F_2 b;
  public final N_2 d;
  private final z_2 clippingConfiguration;
  private final D_2 liveConfiguration;
  private final G_2 requestMetadata;

  public K_2(
      String mediaId,
      z_2 clippingConfiguration,
      F_2 localConfiguration,
      D_2 liveConfiguration,
      N_2 mediaMetadata,
      G_2 requestMetadata) {
    this.a = mediaId;
    this.clippingConfiguration = clippingConfiguration;
    this.b = localConfiguration;
    this.liveConfiguration = liveConfiguration;
    this.d = mediaMetadata;
    this.requestMetadata = requestMetadata;
  }
}
