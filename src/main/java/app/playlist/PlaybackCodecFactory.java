/*
 * Serves three roles, chosen by constructor, over three shared fields whose types change with the
 * role. With two F.c_2 callbacks, s() creates a MediaCodec by name, picks an enqueuer, wraps both
 * in F.d_2 and configures it, releasing whatever exists if a step fails. With no arguments, the
 * fields hold a set of replaced playlist IDs and the current Playlist for validateReplacement.
 * With a session and media item, f() and g() finish a result or failure on the session. Each
 * method casts the fields, so calling it on an instance built for another role throws
 * ClassCastException.
 */
package app.playlist;

import A.J0_2;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Trace;
import android.view.Surface;

import java.io.IOException;
import java.util.LinkedHashSet;

import s.X_2;

import v.J_2;

public final class PlaybackCodecFactory implements F.l_2, L0.s_2 {
  /**
   * Holds the y0.F_2 session, the F.c_2 whose get() supplies the HandlerThread for F.f_2, or a
   * LinkedHashSet of replaced playlist IDs.
   */
  public final Object replacedSessions;
  /**
   * Holds the y0.v_2 media item, the F.c_2 supplying the HandlerThread given to F.d_2, or the
   * current Playlist.
   */
  public Object playlist;
  /**
   * In s() it allows the J0_2 path, in f() and g() it triggers session.p, and in
   * validateReplacement it blocks non-empty replacements across sessions.
   */
  public boolean resumed;

  public PlaybackCodecFactory(y0.F_2 session, y0.v_2 mediaItem, boolean metadataOnly, X_2 marker) {
    this.replacedSessions = session;
    this.playlist = mediaItem;
    this.resumed = metadataOnly;
  }

  public PlaybackCodecFactory(F.c_2 asyncEnabledCallback, F.c_2 asyncDisabledCallback) {
    this.playlist = asyncEnabledCallback;
    this.replacedSessions = asyncDisabledCallback;
    this.resumed = true;
  }

  public PlaybackCodecFactory() {
    // Leaves playlist null and resumed false, so validateReplacement checks only replaced IDs
    // until playlist is assigned.
    this.replacedSessions = new LinkedHashSet();
  }

  /**
   * Reads the codec name from request.b, then creates and wraps the codec under a trace section.
   * It configures the codec with request.c as the format, request.e as the surface and request.f
   * as the crypto.
   */
  @Override
  public F.d_2 s(B.g_2 request) throws IOException {
    String codecName = ((F.p_2) request.b).a;
    F.d_2 codec = null;
    MediaCodec mediaCodec = null;
    try {
      Trace.beginSection("createCodec:" + codecName);
      mediaCodec = MediaCodec.createByCodecName(codecName);
      F.n_2 enqueuer;
      int flags;
      // API 36+ with resumed set uses J0_2 with flag 4. Otherwise F.f_2 runs on the HandlerThread
      // from replacedSessions with flag 0.
      if (this.resumed && Build.VERSION.SDK_INT >= 36) {
        enqueuer = new J0_2(mediaCodec);
        flags = 4;
      } else {
        enqueuer = new F.f_2(mediaCodec, (HandlerThread) ((F.c_2) this.replacedSessions).get());
        flags = 0;
      }
      codec = new F.d_2(mediaCodec, (HandlerThread) ((F.c_2) this.playlist).get(), enqueuer, (A.g_2) request.g);
      Trace.endSection();
      Surface surface = (Surface) request.e;
      // Without an output surface, API 35+ adds flag 8 when the codec info asks for it.
      int configureFlags = surface == null && ((F.p_2) request.b).h && Build.VERSION.SDK_INT >= 35 ? flags | 8 : flags;
      // Example: on API 36 with resumed set, no surface and h true, the flags are 4 | 8 = 12. With
      // a surface they stay at 4.
      F.d_2.a(codec, (MediaFormat) request.c, surface, (MediaCrypto) request.f, configureFlags);
      return codec;
    }
    catch (Exception exception) {
      // Once F.d_2 wraps the codec, the wrapper's release is used instead of releasing mediaCodec
      // directly. If creation itself failed, there is nothing to release.
      if (codec == null) {
        if (mediaCodec != null) {
          mediaCodec.release();
        }
      } else {
        codec.release();
      }
      throw exception;
    }
  }

	/**
	 * Replaced IDs are always rejected, and with no current playlist anything else passes. A
	 * different ID passes only within the same session. For the same ID, a lower revision fails,
	 * and an equal revision must carry the same items. Example: current revision 5, replacement
	 * revision 5 with a changed URL fails, while revision 6 passes.
	 */
	public void validateReplacement(Playlist replacement, boolean sameSession) {
		if (((LinkedHashSet) replacedSessions).contains(replacement.id)) {
			throw new InvalidPlaylistException("This playlist session has been replaced. Send a new playlist ID.");
		}
		Playlist current = (Playlist) playlist;
		if (current == null) {
			return;
		}
		if (!current.id.equals(replacement.id)) {
			if (!sameSession) {
				throw new InvalidPlaylistException("Playlist session changed. Use /load to start the new playlist.");
			}
			return;
		}
		if (replacement.revision < current.revision) {
			throw new InvalidPlaylistException("This playlist revision is out of date.");
		}
		// Titles are compared only when sameSession is false.
		if (replacement.revision == current.revision && !replacement.hasSameItems(current, !sameSession)) {
			throw new InvalidPlaylistException("Playlist items changed without a new revision.");
		}
		// Reached only with the same ID and a revision that is not lower.
		if (!sameSession && resumed && !replacement.items.isEmpty()) {
			throw new InvalidPlaylistException("Playback has stopped. Use /load to start the playlist again.");
		}
	}

  /**
   * Logs the error with one of two messages, chosen by whether it is an
   * UnsupportedOperationException. It then runs the same J_2.x and optional session.p steps as
   * g(), without publishing items.
   */
  @Override
  public void f(Throwable error) {
    y0.F_2 session = (y0.F_2) this.replacedSessions;
    if (error instanceof UnsupportedOperationException) {
      v.a_2.j("MediaSessionImpl", "UnsupportedOperationException: Make sure to implement MediaSession.Callback.onPlaybackResumption() if you add a media button receiver to your manifest or if you implement the recent media item contract with your MediaLibraryService.", error);
    } else {
      v.a_2.d("MediaSessionImpl", "Failure calling MediaSession.Callback.onPlaybackResumption(): " + error.getMessage(), error);
    }
    J_2.x(session.t_3);
    if (this.resumed) {
      y0.v_2 mediaItem = (y0.v_2) this.playlist;
      session.p(mediaItem);
    }
  }

  /**
   * Publishes the y0.w_2 result through b_2.y on session.t_3 before J_2.x. session.p runs only
   * when resumed is set.
   */
  @Override
  public void g(Object result) {
    y0.w_2 playbackItems = (y0.w_2) result;
    y0.F_2 session = (y0.F_2) this.replacedSessions;
    y0.v_2 mediaItem = (y0.v_2) this.playlist;
    boolean metadataOnly = this.resumed;
    android.support.v4.media.session.b_2.y(session.t_3, playbackItems);
    J_2.x(session.t_3);
    if (metadataOnly) {
      session.p(mediaItem);
    }
  }
}
