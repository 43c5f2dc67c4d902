package app.playlist;

import media.ScrubObserver;
import media.Timeline;

import app.bravitor.receiver.TvTimeBar;

// Forwards scrub events to a delegate, reporting a stop as canceled when the
// time bar forces it.
public final class ScrubDelegatingListener implements ScrubObserver {
    public final TvTimeBar timeBar;
    public final ScrubObserver delegate;
    public ScrubDelegatingListener(TvTimeBar timeBar, ScrubObserver delegate) { this.timeBar = timeBar; this.delegate = delegate; }

    @Override public void onScrubMove(Timeline timeline, long position) { delegate.onScrubMove(timeline, position); }
    /**
     * Reported as canceled if the source canceled or the time bar forced it. A forced cancel can
     * never reach the delegate as a committed stop.
     */
    @Override public void onScrubStop(Timeline timeline, long position, boolean canceled) { delegate.onScrubStop(timeline, position, canceled || timeBar.scrubCancelForced); }
    @Override public void onScrubStart(Timeline timeline, long position) { delegate.onScrubStart(timeline, position); }
}
