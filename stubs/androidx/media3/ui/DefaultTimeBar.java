// Stand-in for Media3's DefaultTimeBar: a focusable bar showing position and duration (ms; a
// negative duration is unknown). While enabled, Left/Right start a scrub if none is under way and
// step it by the key increment, clamped at 0 and at a known duration; Select/Enter during a scrub
// ends it, committed. Listeners are told in the order added.
package androidx.media3.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import media.ScrubObserver;
import media.Timeline;

public class DefaultTimeBar extends View implements Timeline {
  private final List<ScrubObserver> listeners = new ArrayList<>();
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Starts at 0, so Left and Right move the scrub nowhere until set; Media3's bar defaults to a
   * twentieth of the duration.
   */
  private long keyTimeIncrement;
  private long position;
  private long duration = -9223372036854775807L;
  private long scrubPosition;
  private boolean scrubbing;

  public DefaultTimeBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    setFocusable(true);
  }

  public void addListener(ScrubObserver listener) {
    listeners.add(listener);
  }

  public void setKeyTimeIncrement(long time) {
    keyTimeIncrement = time;
  }

  public void setPosition(long position) {
    this.position = position;
    invalidate();
  }

  public void setDuration(long duration) {
    this.duration = duration;
    invalidate();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (isEnabled()) {
      switch (keyCode) {
        // Scrubs even with an unknown or zero duration and never ends the scrub on a timer;
        // Media3's bar ignores these keys then and commits a key scrub after a quiet second.
        case KeyEvent.KEYCODE_DPAD_LEFT:
          scrubBy(-keyTimeIncrement);
          return true;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
          scrubBy(keyTimeIncrement);
          return true;
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
          if (scrubbing) {
            scrubbing = false;
            for (ScrubObserver listener : new ArrayList<>(listeners)) {
              listener.onScrubStop(this, scrubPosition, false);
            }
            invalidate();
            return true;
          }
          break;
        default:
          break;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  private void scrubBy(long step) {
    long from = scrubbing ? scrubPosition : position;
    long to = Math.max(0, from + step);
    if (duration >= 0) to = Math.min(to, duration);
    if (!scrubbing) {
      scrubbing = true;
      scrubPosition = from;
      for (ScrubObserver listener : new ArrayList<>(listeners)) listener.onScrubStart(this, from);
    }
    scrubPosition = to;
    for (ScrubObserver listener : new ArrayList<>(listeners)) listener.onScrubMove(this, to);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float left = getPaddingLeft();
    float right = getWidth() - getPaddingRight();
    float y = getHeight() / 2f;
    paint.setColor(0x55FFFFFF);
    canvas.drawRect(left, y - 2, right, y + 2, paint);
    if (duration > 0) {
      long shown = scrubbing ? scrubPosition : position;
      float x = left + (right - left) * Math.min(1f, Math.max(0f, shown / (float) duration));
      paint.setColor(0xFFFFFFFF);
      canvas.drawRect(left, y - 2, x, y + 2, paint);
      canvas.drawCircle(x, y, isFocused() ? 9 : 6, paint);
    }
  }
}
