// Stand-in for Media3's PlayerView: a FrameLayout over the video area. Its content frame, subtitle
// view and overlay frame are made in code, below the views the layout adds; its A0.u_2 child is the
// control view l, bound to the player and shown and hidden here. With auto-show on, the controls
// come up and stay while the player is idle, ended or paused; otherwise they hide after 5 s.
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import s.Y_2;
import s.Z_2;

public class PlayerView extends FrameLayout {
  private static final int CONTROLLER_SHOW_TIMEOUT_MS = 5000;

  public A0.u_2 l;
  private final AspectRatioFrameLayout contentFrame;
  private final FrameLayout subtitleView;
  private final FrameLayout overlayFrameLayout;
  private final Z_2 listener =
      new Z_2() {
        @Override
        public void E(Y_2 events) {
          // playback state or play-when-ready changed
          if (events.contains(4) || events.contains(5)) maybeShowController(false);
        }
      };
  private A.Q_2 player;
  private boolean controllerAutoShow = true;
  private boolean controllerAnimationEnabled = true;

  public PlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    ViewGroup.LayoutParams fill =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    contentFrame = new AspectRatioFrameLayout(context);
    subtitleView = new FrameLayout(context);
    overlayFrameLayout = new FrameLayout(context);
    addView(contentFrame, new LayoutParams(fill));
    addView(subtitleView, new LayoutParams(fill));
    addView(overlayFrameLayout, new LayoutParams(fill));
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    for (int i = 0; i < getChildCount(); i++) {
      if (getChildAt(i) instanceof A0.u_2) l = (A0.u_2) getChildAt(i);
    }
  }

  public void setPlayer(A.Q_2 player) {
    if (this.player == player) return;
    if (this.player != null) this.player.J0(listener);
    this.player = player;
    if (l != null) l.setPlayer(player);
    if (player != null) {
      player.n.a(listener);
      maybeShowController(false);
    } else if (l != null) {
      l.g();
    }
  }

  public void setShowNextButton(boolean show) {
    if (l != null) l.setShowNextButton(show);
  }

  public void setShowPreviousButton(boolean show) {
    if (l != null) l.setShowPreviousButton(show);
  }

  public void setResizeMode(int resizeMode) {
    contentFrame.setResizeMode(resizeMode);
  }

  public void setControllerAutoShow(boolean controllerAutoShow) {
    this.controllerAutoShow = controllerAutoShow;
  }

  // The controls appear and disappear without animation either way.
  public void setControllerAnimationEnabled(boolean enabled) {
    this.controllerAnimationEnabled = enabled;
  }

  public View getSubtitleView() {
    return subtitleView;
  }

  public FrameLayout getOverlayFrameLayout() {
    return overlayFrameLayout;
  }

  // useController
  public boolean p() {
    return l != null;
  }

  // shouldShowControllerIndefinitely
  public boolean g() {
    if (player == null) return true;
    int state = player.A();
    return controllerAutoShow && (state == 1 || state == 4 || !player.t());
  }

  // showController(showIndefinitely)
  public void h(boolean showIndefinitely) {
    if (!p()) return;
    l.show(showIndefinitely ? 0 : CONTROLLER_SHOW_TIMEOUT_MS);
  }

  // A key handled while the controls are up keeps them up for another timeout.
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    boolean handled = super.dispatchKeyEvent(event);
    if (l != null && l.j()) l.resetHideTimer();
    return handled;
  }

  private void maybeShowController(boolean isForced) {
    if (!p()) return;
    boolean wasShowingIndefinitely = l.isShowingIndefinitely();
    boolean showIndefinitely = g();
    if (isForced || wasShowingIndefinitely || showIndefinitely) h(showIndefinitely);
  }
}
