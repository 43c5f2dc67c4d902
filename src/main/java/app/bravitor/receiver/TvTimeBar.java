package app.bravitor.receiver;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.media3.ui.DefaultTimeBar;

import app.playlist.ScrubDelegatingListener;
import app.playlist.ScrubStateListener;

import media.ScrubObserver;

/**
 * The player's time bar. A Select that handleBack sends for Back stops a scrub as canceled, so the
 * position stays where it was.
 */
public final class TvTimeBar extends DefaultTimeBar {
  /** True while a scrub is under way, so that handleBack turns Back into Select. */
  public boolean dpadCenterEnabled;
  /** Set by handleBack around its synthetic Select. */
  public boolean simulatingDpadSelect;
  /** Kept by ScrubStateListener. */
  public boolean scrubbing;
  /** Read by ScrubDelegatingListener while a stop is reported. */
  public boolean scrubCancelForced;

  public TvTimeBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    super.addListener(new ScrubStateListener(this));
  }

  @Override
  public void addListener(ScrubObserver listener) {
    super.addListener(new ScrubDelegatingListener(this, listener));
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    scrubCancelForced = simulatingDpadSelect;
    try {
      return super.onKeyDown(keyCode, event);
    } finally {
      scrubCancelForced = false;
      dpadCenterEnabled = scrubbing;
    }
  }
}
