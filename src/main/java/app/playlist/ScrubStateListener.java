/*
 * Mirrors scrub start and stop onto the time bar's scrubbing flag, so the flag is true between the
 * two events.
 */
package app.playlist;

import media.ScrubObserver;
import media.Timeline;

import app.bravitor.receiver.TvTimeBar;

// Tracks on the time bar whether a scrub is in progress.
public final class ScrubStateListener implements ScrubObserver {
    public final TvTimeBar timeBar;
    public ScrubStateListener(TvTimeBar timeBar) { this.timeBar = timeBar; }

    /**
     * Moves leave the flag unchanged.
     */
    @Override public void onScrubMove(Timeline timeline, long position) {}
    /**
     * Cleared on any stop, canceled or not.
     */
    @Override public void onScrubStop(Timeline timeline, long position, boolean canceled) { timeBar.scrubbing = false; }
    @Override public void onScrubStart(Timeline timeline, long position) { timeBar.scrubbing = true; }
}
