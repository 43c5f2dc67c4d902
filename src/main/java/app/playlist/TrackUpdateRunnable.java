/*
 * Runs one of several main-thread tasks chosen by the action code. Action 0 reconciles the
 * player's text tracks with the subtitle choice stored per movie in MovieCaches. When
 * applyingSubtitleChoice is set, it rewrites the track selection parameters and calls
 * scheduleRefresh until the player settles on the choice. Otherwise it saves the player's current
 * selection as the choice. Once settled, or after saving, it publishes the selected id for the
 * status reply. Actions 1 to 3 clear keep-screen-on, refresh status views or drop the pending play
 * request; any other value updates the empty state.
 */
package app.playlist;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableListIterator;

import android.view.WindowManager;

import app.bravitor.receiver.MainActivity;

import s.l0_2;
import s.m0_2;
import s.q0_2;
import s.r0_2;
import s.s0_2;

public final class TrackUpdateRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;

    public TrackUpdateRunnable(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // selectedId sits outside the switch, but only action 0 uses it.
        String selectedId = null;
        switch (action) {
            case 0: {
                MovieCaches cache = activity.movieCaches;
                if (activity.started) {
                    U.e_2 player = activity.player;
                    // Nothing happens unless the activity is started and has a player whose S0()
                    // is nonzero.
                    if (player != null && player.S0() != 0) {
                        MediaEntry movie = activity.currentPlaylistEntry();
                        // With no current playlist entry, a null subtitle id is published.
                        if (movie == null) {
                            activity.subtitleIdPublished = true;
                            activity.trackedSubtitleId = null;
                        } else if (!movie.id.equals(activity.trackedMovieId)) {
                            // When the playing movie differs from trackedMovieId,
                            // refreshCurrentMovie runs instead and tracks are not examined in this
                            // pass.
                            activity.refreshCurrentMovie();
                        } else {
                            s0_2 tracks = activity.player.C();
                            // An empty track list leaves all state as it is, including
                            // applyingSubtitleChoice.
                            if (!tracks.a.isEmpty()) {
                                String wanted = cache.subtitleChoices.get(movie.id);
                                UnmodifiableListIterator groups = tracks.a.listIterator(0);
                                m0_2 override = null;
                                boolean selected = false;
                                while (groups.hasNext()) {
                                    r0_2 groupInfo = (r0_2) groups.next();
                                    l0_2 group = groupInfo.b;
                                    // Only text groups are scanned.
                                    if (group.c != PlayerEventListener.TRACK_TYPE_TEXT) continue;
                                    // groupInfo.a serves as the group's track count, and candidate
                                    // may be null for a track.
                                    for (int i = 0; i < groupInfo.a; i++) {
                                        String candidate = MainActivity.subtitleIdFromTrackId(movie, group.d[i].a);
                                        // Any selected track sets selected, even without a
                                        // subtitle id. selectedId keeps the last selected
                                        // candidate that has one.
                                        if (groupInfo.e[i]) {
                                            selected = true;
                                            if (candidate != null) {
                                                selectedId = candidate;
                                            }
                                        }
                                        // A track only overrides when its id equals the stored
                                        // choice and groupInfo.a(i) holds.
                                        if (wanted != null && wanted.equals(candidate) && groupInfo.a(i)) {
                                            // When several tracks match, the last one examined
                                            // sets override.
                                            override = new m0_2(group, ImmutableList.of(i));
                                        }
                                    }
                                }
                                // When applyingSubtitleChoice is set, the player is driven toward
                                // the stored choice. Otherwise the player's current selection is
                                // saved as the choice.
                                if (activity.applyingSubtitleChoice) {
                                    // The wanted subtitle track is not available yet
                                    if (wanted != null && override == null) {
                                        return;
                                    }
                                    // The builder starts from the player's current parameters.
                                    // builder.d and builder.l both get the text track type, and
                                    // the flag given to l is true only when no choice is stored.
                                    J.k_2 base = (J.k_2) activity.player.x0();
                                    J.j_2 builder = new J.j_2(base);
                                    builder.d(PlayerEventListener.TRACK_TYPE_TEXT);
                                    builder.l(PlayerEventListener.TRACK_TYPE_TEXT, wanted == null);
                                    if (override != null) {
                                        builder.h(override);
                                    }
                                    q0_2 newParams = builder.b();
                                    // When the rebuilt parameters differ, they are stored on the
                                    // activity and given to the player, scheduleRefresh is called,
                                    // and the run ends without publishing. The settle check below
                                    // runs only on a pass where nothing changed.
                                    if (!newParams.equals(activity.player.x0())) {
                                        activity.trackSelectionParameters = newParams;
                                        activity.player.k0(newParams);
                                        activity.scheduleRefresh();
                                        return;
                                    }
                                    // Settled means nothing is selected when no choice is stored,
                                    // or the selected id equals the choice. Until then
                                    // applyingSubtitleChoice stays set.
                                    if (wanted == null ? selected : !wanted.equals(selectedId)) {
                                        return;
                                    }
                                    // Clearing the flag sends later runs to the saving branch.
                                    activity.applyingSubtitleChoice = false;
                                } else {
                                    // A null selectedId, which occurs when no selected track
                                    // yields an id, is passed to selectSubtitle as well.
                                    cache.selectSubtitle(movie, selectedId);
                                }
                                // Published as subtitleId in the status once subtitleIdPublished
                                // is set.
                                activity.trackedSubtitleId = selectedId;
                                activity.subtitleIdPublished = true;
                            }
                        }
                    }
                }
                break;
            }
            case 1:
                // Clearing FLAG_KEEP_SCREEN_ON lets the screen turn off again.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case 2:
                activity.updateStatusViews();
                break;
            case 3:
                // Clearing playRequestId removes playRequest from later status replies.
                activity.playRequestId = null;
                activity.updateStatusViews();
                break;
            default:
                // Any action above 3 lands here.
                activity.updateEmptyState();
                break;
        }
    }

}
