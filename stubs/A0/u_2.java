// Stand-in for Media3's PlayerControlView (shrunk name A0.u_2): the control view whose controls the
// app's layout places inside it. It binds exo_play_pause (play/pause toggle), the time bar
// progress_player_control (position and duration from the player, refreshed on player events and
// once a second while shown; a committed scrub seeks, a canceled one does not) and exo_prev /
// exo_next (previous / next item). Shown with a timeout it hides itself again.
package A0;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import androidx.media3.ui.DefaultTimeBar;
import app.bravitor.receiver.R;
import media.ScrubObserver;
import media.Timeline;
import s.Y_2;
import s.Z_2;
import v.J_2;

public class u_2 extends FrameLayout {
  private static final long TIME_UNSET = -9223372036854775807L;
  private static final long PROGRESS_INTERVAL_MS = 1000L;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable hideAction = this::g;
  private final Runnable updateProgressAction = this::updateProgress;
  private final Z_2 listener =
      new Z_2() {
        @Override
        public void E(Y_2 events) {
          updateAll();
        }
      };
  private A.Q_2 player;
  private View playPauseButton;
  private View previousButton;
  private View nextButton;
  private DefaultTimeBar timeBar;
  private long showTimeoutMs;
  private boolean scrubbing;

  public u_2(Context context, AttributeSet attrs) {
    super(context, attrs);
    setVisibility(GONE);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    playPauseButton = findViewById(R.id.exo_play_pause);
    previousButton = findViewById(R.id.exo_prev);
    nextButton = findViewById(R.id.exo_next);
    timeBar = findViewById(R.id.progress_player_control);
    if (playPauseButton != null) playPauseButton.setOnClickListener(view -> togglePlayPause());
    if (previousButton != null) previousButton.setOnClickListener(view -> seekToItem(-1));
    if (nextButton != null) nextButton.setOnClickListener(view -> seekToItem(1));
    if (timeBar != null) {
      timeBar.addListener(
          new ScrubObserver() {
            @Override
            public void onScrubStart(Timeline bar, long position) {
              scrubbing = true;
              handler.removeCallbacks(hideAction);
            }

            @Override
            public void onScrubMove(Timeline bar, long position) {}

            @Override
            public void onScrubStop(Timeline bar, long position, boolean canceled) {
              scrubbing = false;
              if (!canceled && player != null) {
                player.X0(5, position);
                updateProgress();
              }
              resetHideTimer();
            }
          });
    }
  }

  // dispatchMediaKeyEvent: play, pause, play-pause, next, previous. Whether the key was handled.
  public boolean d(KeyEvent event) {
    // Fast-forward and rewind keys are not handled here, unlike Media3's dispatchMediaKeyEvent,
    // which also seeks on those, repeats included.
    int keyCode = event.getKeyCode();
    boolean mediaKey =
        keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
            || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
            || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
            || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
            || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS;
    if (player == null || !mediaKey) return false;
    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
      switch (keyCode) {
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
          togglePlayPause();
          break;
        case KeyEvent.KEYCODE_MEDIA_PLAY:
          J_2.x(player);
          break;
        case KeyEvent.KEYCODE_MEDIA_PAUSE:
          player.f0();
          break;
        case KeyEvent.KEYCODE_MEDIA_NEXT:
          seekToItem(1);
          break;
        default:
          seekToItem(-1);
          break;
      }
    }
    return true;
  }

  // isVisible
  public boolean j() {
    return getVisibility() == VISIBLE;
  }

  // hide
  public void g() {
    handler.removeCallbacks(hideAction);
    handler.removeCallbacks(updateProgressAction);
    if (j()) setVisibility(GONE);
  }

  public void setPlayer(A.Q_2 player) {
    if (this.player == player) return;
    if (this.player != null) this.player.J0(listener);
    this.player = player;
    if (player != null) player.n.a(listener);
    updateAll();
  }

  // Shows the controls; a timeout of 0 or less keeps them up until hidden.
  public void show(long timeoutMs) {
    showTimeoutMs = timeoutMs;
    if (!j()) {
      setVisibility(VISIBLE);
      updateAll();
      if (playPauseButton != null) playPauseButton.requestFocus();
    }
    resetHideTimer();
  }

  public boolean isShowingIndefinitely() {
    return j() && showTimeoutMs <= 0;
  }

  public void resetHideTimer() {
    handler.removeCallbacks(hideAction);
    if (showTimeoutMs > 0 && j() && !scrubbing) handler.postDelayed(hideAction, showTimeoutMs);
  }

  public void setShowPreviousButton(boolean show) {
    if (previousButton != null) previousButton.setVisibility(show ? VISIBLE : GONE);
  }

  public void setShowNextButton(boolean show) {
    if (nextButton != null) nextButton.setVisibility(show ? VISIBLE : GONE);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    updateAll();
    resetHideTimer();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    handler.removeCallbacks(hideAction);
    handler.removeCallbacks(updateProgressAction);
  }

  private boolean shouldShowPlayButton() {
    return player == null || !player.t() || player.A() == 1 || player.A() == 4;
  }

  private void togglePlayPause() {
    if (player == null) return;
    if (shouldShowPlayButton()) {
      J_2.x(player);
    } else {
      player.f0();
    }
  }

  private void seekToItem(int offset) {
    if (player == null) return;
    // Steps by item index only, so Previous never restarts the current item; Media3's control
    // calls seekToPrevious, which restarts it once playback is past a few seconds.
    int target = player.U() + offset;
    if (target >= 0 && target < player.S0()) player.W0(target, TIME_UNSET, false);
  }

  private void updateAll() {
    if (!j()) return;
    if (playPauseButton != null) {
      playPauseButton.setContentDescription(shouldShowPlayButton() ? "Play" : "Pause");
    }
    boolean hasItem = player != null && player.S0() > 0;
    if (previousButton != null) previousButton.setEnabled(hasItem && player.U() > 0);
    if (nextButton != null) nextButton.setEnabled(hasItem && player.U() + 1 < player.S0());
    if (timeBar != null) timeBar.setEnabled(hasItem);
    updateProgress();
  }

  private void updateProgress() {
    handler.removeCallbacks(updateProgressAction);
    if (!j() || player == null || timeBar == null) return;
    timeBar.setPosition(player.P0());
    timeBar.setDuration(player.getDuration());
    // Reschedules every second in every state, ended and idle included; Media3's control stops
    // updating in those states and, while playing, times the next update to the next whole second
    // of position.
    handler.postDelayed(updateProgressAction, PROGRESS_INTERVAL_MS);
  }
}
