// Stand-in for Media3's AudioAttributes (shrunk name s.d_2): held by the player, which plays no
// sound.
package s;

/**
 * Keeps every value private and defines no equals, unlike Media3, whose fields are public and
 * compared in equals.
 */
public final class d_2 {
  private final int contentType;
  private final int flags;
  private final int usage;
  private final int allowedCapturePolicy;
  private final int spatializationBehavior;
  private final boolean isContentSpatialized;
  private final boolean hapticChannelsMuted;

  public d_2(
      int contentType,
      int flags,
      int usage,
      int allowedCapturePolicy,
      int spatializationBehavior,
      boolean isContentSpatialized,
      boolean hapticChannelsMuted) {
    this.contentType = contentType;
    this.flags = flags;
    this.usage = usage;
    this.allowedCapturePolicy = allowedCapturePolicy;
    this.spatializationBehavior = spatializationBehavior;
    this.isContentSpatialized = isContentSpatialized;
    this.hapticChannelsMuted = hapticChannelsMuted;
  }
}
