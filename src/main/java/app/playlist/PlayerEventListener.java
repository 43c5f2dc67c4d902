/*
 * Reacts to callbacks from the main player by updating MainActivity state. It refreshes the
 * playlist rows and the keep-screen-on state. It turns track-selection changes into the active
 * entry's subtitle choice through movieCaches. It saves the position of an item that playback
 * leaves and seeks to the stored position of the item it enters. It also maps error codes to names
 * before showing the error overlay.
 */
package app.playlist;

import android.view.View;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.UnmodifiableListIterator;

import app.bravitor.receiver.MainActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import s.K_2;
import s.U_2;
import s.Y_2;
import s.Z_2;
import s.a0_2;
import s.j0_2;
import s.k0;
import s.l0_2;
import s.m0_2;
import s.q0_2;
import s.s0_2;

import v.J_2;

/**
 * Player callbacks for the main player. Refreshes the UI, stores the
 * position of an item when playback moves away from it and seeks to the
 * stored position of the new item.
 */
public final class PlayerEventListener implements Z_2 {
    static final int TRACK_TYPE_TEXT = 3;

    public final MainActivity activity;

    public PlayerEventListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Keep-screen-on is updated at once, while the row refresh is posted to mainHandler and runs
     * later.
     */
    @Override
    public final void E(Y_2 events) {
        activity.updateKeepScreenOn();
        activity.mainHandler.post(() -> activity.updatePlaylistRows());
    }

    /**
     * Unlike E, this refreshes the rows directly inside the callback.
     */
    @Override
    public final void P(boolean isPlaying) {
        activity.updatePlaylistRows();
    }

    /**
     * Recomputes subtitle state only when a subtitle-related field changed, otherwise just records
     * the new parameters. The first call always recomputes because there are no previous ones.
     */
    @Override
    public final void m(q0_2 parameters) {
        // Read before any write below, so the comparison sees the parameters from the previous
        // call; null on the first call forces the recompute branch.
        final q0_2 previousParameters = activity.trackSelectionParameters;

        // Only changes to the text entry of I, to C, y or A_3, or to the text overrides of H
        // count; an override change for a non-text group takes the else branch.
        if (previousParameters == null
            || previousParameters.I.contains(TRACK_TYPE_TEXT) != parameters.I.contains(TRACK_TYPE_TEXT)
            || previousParameters.C != parameters.C
            || !previousParameters.y.equals(parameters.y)
            || previousParameters.A_3 != parameters.A_3
            || !extractTextTracks(previousParameters.H).equals(extractTextTracks(parameters.H))) {

            // Both branches store the new parameters, so trackSelectionParameters always reflects
            // the latest call.
            activity.trackSelectionParameters = parameters;

            // With no active entry the subtitle choice is left alone, but scheduleRefresh still
            // runs.
            MediaEntry active = activity.currentPlaylistEntry();
            if (active != null) {
                String subtitleId = null;
                // Set when a selected text format has no subtitle id in the active entry; if
                // several map to ids, the last one found wins.
                boolean unmapped = false;
                // Walks every override; for a text group, each selected format index is mapped
                // back to a subtitle id of the active entry through that format's a field.
                Iterator iterator = parameters.H.values().iterator();
                while (iterator.hasNext()) {
                    m0_2 group = (m0_2) iterator.next();
                    if (group.a.c != TRACK_TYPE_TEXT) {
                        continue;
                    }
                    UnmodifiableListIterator formatIndices = group.b.listIterator(0);
                    while (formatIndices.hasNext()) {
                        int formatIndex = (Integer) formatIndices.next();
                        String id = MainActivity.subtitleIdFromTrackId(active, group.a.d[formatIndex].a);
                        if (id == null) {
                            unmapped = true;
                        } else {
                            subtitleId = id;
                        }
                    }
                }
                // text tracks disabled: no subtitle
                if (parameters.I.contains(TRACK_TYPE_TEXT)) {
                    subtitleId = null;
                }
                // Runs on every relevant change, also with a null id.
                activity.movieCaches.selectSubtitle(active, subtitleId);
                // a selected text track without a known subtitle id
                boolean unknownTrackSelected = unmapped && !parameters.I.contains(TRACK_TYPE_TEXT);
                // False only when an unmapped selection exists and TRACK_TYPE_TEXT is absent from
                // I; subtitleIdPublished is reset either way.
                activity.applyingSubtitleChoice = !unknownTrackSelected;
                activity.subtitleIdPublished = false;
            }
            // Reached on every relevant change, with or without an active entry; the else branch
            // never schedules a refresh.
            activity.scheduleRefresh();
        } else {
            // nothing relevant for the subtitles changed
            activity.trackSelectionParameters = parameters;
        }
    }

    /** The overrides of the given map whose track group is a text group. */
    private static HashMap<l0_2, m0_2> extractTextTracks(ImmutableMap overrides) {
        // Keyed by group, so the comparison in m ignores the order H iterates in, and overrides of
        // other track types do not affect it.
        HashMap<l0_2, m0_2> textTracks = new HashMap<>();
        Iterator iterator = overrides.values().iterator();
        while (iterator.hasNext()) {
            m0_2 override = (m0_2) iterator.next();
            l0_2 group = override.a;
            if (group.c == TRACK_TYPE_TEXT) {
                textTracks.put(group, override);
            }
        }
        return textTracks;
    }

    @Override
    public final void y(int playbackState) {
        // Only state 4 shows the overlay; every other state is ignored here.
        if (playbackState == 4) {
            MainActivity.showErrorOverlay(activity, activity.getString(2131492944),
                activity.getString(2131492943));
        }
    }

    @Override
    public final void o(s0_2 tracks) {
        // A tracks change only schedules a refresh; subtitle state is recomputed in m.
        activity.scheduleRefresh();
    }

    @Override
    public final void O(int reason, a0_2 oldPosition, a0_2 newPosition) {
        // A null c gives a null id. With a null oldId nothing is saved or resumed, and an
        // unchanged id skips the whole block.
        String oldId = oldPosition.c == null ? null : oldPosition.c.a;
        String newId = newPosition.c == null ? null : newPosition.c.a;

        if (oldId != null && !oldId.equals(newId)) {
            // This large negative value fails the oldDur > 0 test below, so without a matching
            // window only the natural and 10 s rules apply.
            long oldDur = -9223372036854775807L;
            k0 timeline = activity.player.p0();
            // b is range-checked against o() before m is called, and the duration is taken only
            // when that window's id still equals oldId, so another item's length is never used.
            if (oldPosition.b >= 0 && oldPosition.b < timeline.o()) {
                j0_2 window = timeline.m(oldPosition.b, new j0_2(), 0L);
                if (window.c.a.equals(oldId)) {
                    oldDur = J_2.P(window.l);
                }
            }
            boolean natural = reason == 0;
            // Example with oldDur 100000: 80000 exceeds 100000 - 30000 = 70000 and becomes 0;
            // 50000 passes both tests and is kept; 5000 is under 10000 and becomes 0. At 1000000
            // the 95 % test is stricter, cutting at 950000 instead of 970000.
            long savedMs = oldPosition.f;
            // nothing to resume after an automatic transition, before 10 s,
            // within the last 30 s or past 95 % of the duration
            if (natural || savedMs < 10000L) {
                savedMs = 0L;
            } else if (oldDur > 0L && (savedMs > oldDur - 30000L || savedMs > oldDur * 0.95)) {
                savedMs = 0L;
            }
            ((HashMap) activity.positionStore.e).put(oldId, Math.max(0L, savedMs));

            // The save above always runs, so leaving an item early or near its end overwrites any
            // earlier stored position with 0. The seek needs events not being ignored, a non-null
            // new id, a stored value above 0 and a new position under 10 s, so a start already set
            // further in is kept.
            long startMs = activity.positionStore.x(newId);
            if (!activity.ignoringPlaybackEvents
                && newId != null
                && startMs > 0 && newPosition.f < 10000L) {
                activity.player.X0(5, startMs);
            }
        }
    }

    @Override
    public final void k(int reason, K_2 mediaItem) {
        // Defaults to the empty string when the item or its title is null, so currentTitleText is
        // never set to null here.
        String newTitle = "";
        if (mediaItem != null) {
            CharSequence title = mediaItem.d.a;
            if (title != null) {
                newTitle = title.toString();
            }
        }
        activity.currentTitleText = newTitle;
        // Cleared on every item transition, so an error name stored by c does not carry over to
        // the next item.
        activity.errorCode = null;
        activity.subtitleText.setText(MainActivity.formatMovieTitle(activity.currentTitleText));
        if (mediaItem != null) {
            // The menu overlay is hidden only for reason 1 with a non-null item; other reasons
            // leave it as it is.
            if (reason == 1) {
                activity.menuOverlay.setVisibility(View.GONE);
            }
        }
        activity.updatePlaylistRows();
        // Objects.equals treats two nulls as equal, so refreshCurrentMovie runs only when the
        // tracked id really differs from the current one.
        if (!Objects.equals(activity.trackedMovieId, activity.currentMovieId())) {
            activity.refreshCurrentMovie();
        }
    }

    /**
     * Maps error.e to its constant name, stores it in errorCode, then shows the error
     * overlay.
     */
    @Override
    public final void c(U_2 error) {
        // Example: error.e 2001 gives ERROR_CODE_IO_NETWORK_CONNECTION_FAILED.
        String errorCode;
        switch(error.e) {
            case 5002: errorCode = "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED"; break;
            case 5001: errorCode = "ERROR_CODE_AUDIO_TRACK_INIT_FAILED"; break;
            case 5004: errorCode = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED"; break;
            case 5003: errorCode = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED"; break;
            case -104: errorCode = "ERROR_CODE_CONCURRENT_STREAM_LIMIT"; break;
            case -102: errorCode = "ERROR_CODE_AUTHENTICATION_EXPIRED"; break;
            case 1002: errorCode = "ERROR_CODE_BEHIND_LIVE_WINDOW"; break;
            case 2004: errorCode = "ERROR_CODE_IO_BAD_HTTP_STATUS"; break;
            case 2007: errorCode = "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED"; break;
            case 2005: errorCode = "ERROR_CODE_IO_FILE_NOT_FOUND"; break;
            case 2003: errorCode = "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE"; break;
            case 2001: errorCode = "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED"; break;
            case 2002: errorCode = "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT"; break;
            case 2006: errorCode = "ERROR_CODE_IO_NO_PERMISSION"; break;
            case 2008: errorCode = "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE"; break;
            case 2000: errorCode = "ERROR_CODE_IO_UNSPECIFIED"; break;
            case 4001: errorCode = "ERROR_CODE_DECODER_INIT_FAILED"; break;
            case 4002: errorCode = "ERROR_CODE_DECODER_QUERY_FAILED"; break;
            case 4003: errorCode = "ERROR_CODE_DECODING_FAILED"; break;
            case 4004: errorCode = "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES"; break;
            case 4005: errorCode = "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED"; break;
            case 4006: errorCode = "ERROR_CODE_DECODING_RESOURCES_RECLAIMED"; break;
            case 6003: errorCode = "ERROR_CODE_DRM_CONTENT_ERROR"; break;
            case 6007: errorCode = "ERROR_CODE_DRM_DEVICE_REVOKED"; break;
            case 6005: errorCode = "ERROR_CODE_DRM_DISALLOWED_OPERATION"; break;
            case 6004: errorCode = "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED"; break;
            case 6008: errorCode = "ERROR_CODE_DRM_LICENSE_EXPIRED"; break;
            case 6002: errorCode = "ERROR_CODE_DRM_PROVISIONING_FAILED"; break;
            case 6001: errorCode = "ERROR_CODE_DRM_SCHEME_UNSUPPORTED"; break;
            case 6006: errorCode = "ERROR_CODE_DRM_SYSTEM_ERROR"; break;
            case 6000: errorCode = "ERROR_CODE_DRM_UNSPECIFIED"; break;
            case -6: errorCode = "ERROR_CODE_NOT_SUPPORTED"; break;
            case -106: errorCode = "ERROR_CODE_NOT_AVAILABLE_IN_REGION"; break;
            case -108: errorCode = "ERROR_CODE_SETUP_REQUIRED"; break;
            case -103: errorCode = "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED"; break;
            case -105: errorCode = "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED"; break;
            case -110: errorCode = "ERROR_CODE_CONTENT_ALREADY_PLAYING"; break;
            case -107: errorCode = "ERROR_CODE_SKIP_LIMIT_REACHED"; break;
            case -109: errorCode = "ERROR_CODE_END_OF_PLAYLIST"; break;
            case 3001: errorCode = "ERROR_CODE_PARSING_CONTAINER_MALFORMED"; break;
            case 3003: errorCode = "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED"; break;
            case 3002: errorCode = "ERROR_CODE_PARSING_MANIFEST_MALFORMED"; break;
            case 3004: errorCode = "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED"; break;
            case -3: errorCode = "ERROR_CODE_BAD_VALUE"; break;
            case -2: errorCode = "ERROR_CODE_INVALID_STATE"; break;
            case -4: errorCode = "ERROR_CODE_PERMISSION_DENIED"; break;
            case -100: errorCode = "ERROR_CODE_DISCONNECTED"; break;
            case 7001: errorCode = "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED"; break;
            case 7000: errorCode = "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED"; break;
            case 1003: errorCode = "ERROR_CODE_TIMEOUT"; break;
            case 1004: errorCode = "ERROR_CODE_FAILED_RUNTIME_CHECK"; break;
            case 1001: errorCode = "ERROR_CODE_REMOTE_ERROR"; break;
            case 1000: errorCode = "ERROR_CODE_UNSPECIFIED"; break;
            // Unlisted codes below 1000000, negative ones such as -1 included, become "invalid
            // error code"; 1000000 and above become "custom error code", so errorCode is never
            // null after the switch.
            default:
                if (error.e < 1000000) {
                    errorCode = "invalid error code";
                }
                else {
                    errorCode = "custom error code";
                }
        }
        // Stored before showErrorOverlay is called, and cleared again by k at the next item
        // transition.
        activity.errorCode = errorCode;
        MainActivity.showErrorOverlay(activity, activity.getString(2131492957), activity.getString(2131492873));
    }
}
