// Stand-in for a Media3 UI lambda (shrunk name A0.h_2), a layout-change listener holding a view
// (kind 2: the subtitle view moved into the overlay frame). That view fills the frame through its
// layout params, so a layout change needs nothing more here.
package A0;

import android.view.View;

public final class h_2 implements View.OnLayoutChangeListener {
  private final int kind;
  private final View view;

  public h_2(int kind, View view) {
    this.kind = kind;
    this.view = view;
  }

  @Override
  public void onLayoutChange(
      View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
      int oldBottom) {}
}
