// Stand-in for Media3's FfmpegLibrary. It plays the device: the FFmpeg extension is present and
// decodes exactly these audio formats: MP3, AAC, AC-3, E-AC-3, DTS, TrueHD, Vorbis, Opus, FLAC,
// ALAC, G.711 mu-law/A-law and AMR-NB/WB.
package androidx.media3.decoder.ffmpeg;

import java.util.Set;

public final class FfmpegLibrary {
  private static final Set<String> AUDIO_FORMATS =
      Set.of(
          "audio/mpeg",
          "audio/mp4a-latm",
          "audio/ac3",
          "audio/eac3",
          "audio/vnd.dts",
          "audio/true-hd",
          "audio/vorbis",
          "audio/opus",
          "audio/flac",
          "audio/alac",
          "audio/g711-mlaw",
          "audio/g711-alaw",
          "audio/3gpp",
          "audio/amr-wb");

  private FfmpegLibrary() {}

  public static boolean isAvailable() {
    return true;
  }

  public static boolean supportsFormat(String mimeType) {
    return mimeType != null && AUDIO_FORMATS.contains(mimeType);
  }
}
