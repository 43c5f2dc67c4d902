/*
 * Runs one controller command against the receiver's player and returns a JSON status snapshot. A
 * command is accepted only while the activity is started, still on the session generation captured
 * at construction, and has a player; otherwise IllegalStateException is thrown. Each accepted
 * command records the controller name, restarts the status refresh timer and dispatches on the
 * path string. It then builds the status from activity and player state, so every successful
 * command, including /status, answers with the same shape. Bad input surfaces as
 * IllegalArgumentException or InvalidPlaylistException carrying a user-facing message.
 */
package app.playlist;

import A.Q_2;

import com.google.common.collect.ImmutableList;

import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;

import app.bravitor.receiver.MainActivity;
import app.bravitor.receiver.R;

import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import s.G_2;
import s.K_2;
import s.M_2;
import s.N_2;

/**
 * All fields are fixed at construction. playlist is read only by /load and /playlist, and params
 * only by /seek, /volume, /load, /select and /subtitle.
 */
public final class CommandCallable implements Callable {
    public final String command;
    public final MainActivity activity;
    public final int sessionGeneration;
    public final JSONObject params;
    public final Playlist playlist;
    public final String controllerName;

    public CommandCallable(MainActivity activity, int sessionGeneration, String controllerName, String command, Playlist playlist, JSONObject params) {
        this.activity = activity;
        this.sessionGeneration = sessionGeneration;
        this.controllerName = controllerName;
        this.command = command;
        this.playlist = playlist;
        this.params = params;
    }

    @Override
    public final Object call() throws JSONException {
        Handler mainHandler = activity.mainHandler;
        MovieCaches movieCaches = activity.movieCaches;
        // Comparing generations rejects a command built for an earlier session, even when the
        // activity has been started again.
        if (activity.started && activity.sessionGeneration == this.sessionGeneration && activity.player != null) {
            TrackUpdateRunnable refreshRunnable = activity.statusRefreshTask;
            // A null name keeps the previously recorded controller name.
            if (controllerName != null) {
                activity.lastControllerName = controllerName;
            }
            // Every accepted command restarts the 10.5 s delay before statusRefreshTask runs.
            // Removing first keeps only one pending.
            activity.lastCommandUptime = SystemClock.uptimeMillis();
            mainHandler.removeCallbacks(refreshRunnable);
            mainHandler.postDelayed(refreshRunnable, 10500L);
            activity.updateStatusViews();
            String stateStr;
            switch (this.command) {
                case "/status":
                    break;
                case "/play":
                    // When S0() returns 0 the command fails before errorCode is cleared or the
                    // overlay is hidden.
                    if (activity.player.S0() == 0) {
                        throw new IllegalArgumentException("Choose a movie first");
                    }
                    activity.errorCode = null;
                    activity.hideMenuOverlay();
                    // A() is read again for the second check, so when the first branch runs X0(5,
                    // 0), the state it leaves can still meet the A() == 1 test before P() is
                    // called.
                    if (activity.player.A() == 4) {
                        activity.player.X0(5, 0L);
                    }
                    if (activity.player.A() == 1) {
                        activity.player.b();
                    }
                    activity.player.P();
                    break;
                case "/pause":
                    activity.player.f0();
                    break;
                case "/seek": {
                    // Position is in seconds. Non-finite, negative or larger values are rejected;
                    // the upper bound of about 9.22e15 s keeps position times 1000 within long
                    // range.
                    double position = this.params.getDouble("position");
                    if (!Double.isFinite(position) || position < 0.0 || position > 9.223372036854776E15) {
                        throw new IllegalArgumentException("Position must be a nonnegative number of seconds");
                    }
                    long duration = activity.player.getDuration();
                    // The cast truncates: 12.3456 s gives 12345 ms. With a positive duration of
                    // 10000 ms, a 15 s request is clamped to 10000; a duration of 0 or less skips
                    // the clamp.
                    long seekMs = (long) (position * 1000.0);
                    if (duration > 0) {
                        seekMs = Math.min(seekMs, duration);
                    }
                    activity.player.X0(5, seekMs);
                    activity.hideMenuOverlay();
                    break;
                }
                case "/volume": {
                    double volume = this.params.getDouble("volume");
                    // Volume must be finite and within 0 to 1 inclusive, and is narrowed to float
                    // for K0.
                    if (!Double.isFinite(volume) || volume < 0.0 || volume > 1.0) {
                        throw new IllegalArgumentException("Volume must be between zero and one");
                    }
                    activity.player.K0((float) volume);
                    break;
                }
                case "/stop":
                    activity.resetPlaybackState();
                    break;
                case "/load":
                    // A load first drops any pending play request and its timeout, so later status
                    // replies no longer include playRequest.
                    mainHandler.removeCallbacks(activity.playRequestTimeoutTask);
                    activity.playRequestId = null;
                    Playlist nextPlaylist = this.playlist;
                    // With a playlist the load goes through setPlaylist with the optional
                    // currentId. Otherwise params describe a single URL, and the code below builds
                    // one media item for it.
                    if (nextPlaylist != null) {
                        activity.setPlaylist(nextPlaylist, true, this.params.optString("currentId", null));
                        break;
                    }
                    PlaybackCodecFactory session = activity.playlistSession;
                    Playlist oldPlaylist = (Playlist) session.playlist;
                    // replacedSessions keeps at most 32 old playlist ids. At 32 the earliest
                    // inserted id, which is first in LinkedHashSet order, is removed before the
                    // old id is added.
                    if (oldPlaylist != null) {
                        String oldId = (String) oldPlaylist.id;
                        LinkedHashSet<String> replaced = (LinkedHashSet<String>) session.replacedSessions;
                        if (replaced.size() == 32) {
                            replaced.remove(replaced.iterator().next());
                        }
                        replaced.add(oldId);
                    }
                    // Clearing the session playlist and both subtitle caches detaches the single
                    // URL from earlier playlist state.
                    session.playlist = null;
                    session.resumed = false;
                    movieCaches.subtitleChoices.clear();
                    movieCaches.defaultSubtitles.clear();
                    // The title defaults to the fast_tv string and is cut to its first 512 chars.
                    activity.currentTitleText = this.params.optString("title", activity.getString(R.string.fast_tv));
                    if (activity.currentTitleText.length() > 512) {
                        activity.currentTitleText = activity.currentTitleText.substring(0, 512);
                    }
                    activity.errorCode = null;
                    s.x_2 clipping = new s.x_2();
                    s.A_2 drm = new s.A_2();
                    List streamKeys = Collections.EMPTY_LIST;
                    ImmutableList subtitles = ImmutableList.of();
                    s.C_2 liveConfig = new s.C_2();
                    G_2 requestMetadata = G_2.d;
                    // Each single load gets a fresh random stable id with the prefix single-.
                    String stableId = "single-" + UUID.randomUUID();
                    String url;
                    // toLocalHttpUrl's URI syntax and host lookup errors become user-facing
                    // IllegalArgumentExceptions; its own IllegalArgumentExceptions pass through
                    // unchanged.
                    try {
                        url = MediaUtils.toLocalHttpUrl(this.params.getString("url"));
                    } catch (URISyntaxException e) {
                        throw new IllegalArgumentException("Invalid movie URL");
                    } catch (UnknownHostException e) {
                        throw new IllegalArgumentException("Movie server could not be found");
                    }
                    // uri is null only when url is, and then no local configuration is built.
                    Uri uri = url == null ? null : Uri.parse(url);
                    M_2 metadataBuilder = new M_2();
                    metadataBuilder.a = activity.currentTitleText;
                    N_2 metadata = new N_2(metadataBuilder);
                    String mime = this.params.optString("mime", "");
                    // A missing or empty mime becomes null.
                    String mimeType = !mime.isEmpty() ? mime : null;
                    i1.k_2.r(drm.b == null || drm.a != null);
                    s.F_2 localConfig = uri != null
                            ? new s.F_2(uri, mimeType, drm.a != null ? new s.B_2(drm) : null, null, streamKeys, null, subtitles, -9223372036854775807L)
                            : null;
                    K_2 item = new K_2(stableId, new s.z_2(clipping), localConfig, new s.D_2(liveConfig), metadata, requestMetadata);
                    activity.player.u0(item);
                    activity.player.b();
                    activity.player.P();
                    // The playlist rows are rebuilt and playback shown only after the new item has
                    // gone to the player.
                    activity.rebuildPlaylistRows();
                    activity.showPlayback(true);
                    break;
                case "/next":
                    // /next and /previous pass steps of +1 and -1 to skipMovie.
                    activity.skipMovie(1);
                    break;
                case "/previous":
                    activity.skipMovie(-1);
                    break;
                case "/select":
                    String itemId = this.params.getString("itemId");
                    // Without position, -1 is passed; otherwise parseResumePositionMillis converts
                    // the raw JSON value.
                    activity.playMovie(this.params.has("position") ? Playlist.parseResumePositionMillis(this.params.get("position")) : -1L, itemId, false);
                    break;
                case "/subtitle": {
                    Playlist refPlaylist = (Playlist) activity.playlistSession.playlist;
                    MediaEntry movie = activity.currentPlaylistEntry();
                    if (movie == null) {
                        throw new IllegalArgumentException("Choose a movie first");
                    }
                    // The optional itemId and playlistId guard against a controller acting on
                    // stale status. If either is given and differs from the current movie or
                    // playlist, the command fails. The playlist comparison runs only when
                    // playlistId is present.
                    if (this.params.has("itemId") && !movie.id.equals(this.params.getString("itemId")) || this.params.has("playlistId") && !refPlaylist.id.equals(this.params.getString("playlistId"))) {
                        throw new InvalidPlaylistException("The playing movie changed. Refresh the TV status.");
                    }
                    // isNull is true for both a missing key and an explicit JSON null, so either
                    // case passes null to selectSubtitle.
                    String subtitleId = this.params.isNull("subtitleId") ? null : this.params.getString("subtitleId");
                    movieCaches.selectSubtitle(movie, subtitleId);
                    activity.refreshCurrentMovie();
                    break;
                }
                case "/playlist":
                    // Unlike /load, /playlist passes false and no current id to setPlaylist.
                    activity.setPlaylist(this.playlist, false, null);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown command");
            }
            // State is chosen in priority order: ERROR when errorCode is set, BUFFERING when A()
            // is 2, IDLE when S0() is 0 or A() is 4, otherwise PLAYING or PAUSED from t().
            // Example: errorCode null, A() 3, S0() 1 and t() false give PAUSED.
            stateStr = activity.errorCode != null ? "ERROR" : (activity.player.A() == 2 ? "BUFFERING" : (activity.player.S0() != 0 && activity.player.A() != 4 ? (activity.player.t() ? "PLAYING" : "PAUSED") : "IDLE"));
            JSONObject status = new JSONObject();
            status.put("state", stateStr);
            // Times are sent in seconds, with negatives floored to 0. Example: 90500 ms gives
            // 90.5.
            status.put("currentTime", Math.max(0L, activity.player.P0()) / 1000.0);
            status.put("duration", Math.max(0L, activity.player.getDuration()) / 1000.0);
            Q_2 volumeSource = activity.player;
            volumeSource.z1();
            status.put("volume", volumeSource.d0);
            status.put("title", activity.currentTitleText);
            status.put("deviceName", activity.deviceName);
            status.put("id", activity.deviceId);
            // Missing ids are sent as JSONObject.NULL so these keys are always present, while
            // playRequest, directMedia, audioDecoder, subtitleId and error are added only when
            // set.
            status.put("currentItemId", activity.currentMovieId() == null ? JSONObject.NULL : activity.currentMovieId());
            Playlist curPlaylist = (Playlist) activity.playlistSession.playlist;
            status.put("playlistId", curPlaylist == null ? JSONObject.NULL : curPlaylist.id);
            status.put("playlistRevision", curPlaylist == null ? JSONObject.NULL : curPlaylist.revision);
            // playRequest pairs the request stored by an empty-playlist click with the id of
            // previousPlaylist.
            if (activity.playRequestId != null) {
                JSONObject playRequest = new JSONObject()
                        .put("id", activity.playRequestId)
                        .put("itemId", activity.playRequestItemId)
                        .put("playlistId", activity.previousPlaylist.id);
                status.put("playRequest", playRequest);
            }
            if (activity.capabilities != null) {
                status.put("directMedia", activity.capabilities);
            }
            if (activity.audioDecoderName != null) {
                status.put("audioDecoder", activity.audioDecoderName);
            }
            // subtitleId appears only once a track update has published it; a null tracked id is
            // sent as JSON null.
            if (activity.subtitleIdPublished) {
                Object queued = activity.trackedSubtitleId;
                Object value = queued == null ? JSONObject.NULL : queued;
                status.put("subtitleId", value);
            }
            String pending = activity.errorCode;
            if (pending != null) {
                status.put("error", pending);
            }
            return status;
        } else {
            // Commands arriving after the activity stops, from an older session or without a
            // player end here.
            throw new IllegalStateException("Receiver is closing");
        }
    }

}
