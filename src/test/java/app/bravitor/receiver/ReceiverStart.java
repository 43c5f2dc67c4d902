/*
 * Runs MainActivity through ReceiverHarness in a loop that lasts until the activity finishes, so a
 * phone can pair and send commands to the channel. A daemon thread reads standard input into a
 * queue. Each pass of the loop presses the keys named since the last pass, prints a text picture
 * of the screen when it differs from the last one, and moves the looper 20 ms. press sends a key
 * to a showing dialog or else to the activity, and screen reports the window in front and the
 * focused view.
 */
package app.bravitor.receiver;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the receiver here, with Robolectric as the Android host: MainActivity runs with its main
 * looper turning in real time, what the screen shows is printed whenever it changes, and the
 * command channel serves until the process is stopped. Each line typed on standard input (up,
 * down, left, right, select, menu, back) is a press of that remote key. Not a test:
 * `mvn -q test-compile exec:exec@start` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverStart {
  /**
   * Maps each word accepted on standard input to its remote key code; serve ignores any other
   * word.
   */
  static final Map<String, Integer> KEYS = Map.of("up", KeyEvent.KEYCODE_DPAD_UP,
      "down", KeyEvent.KEYCODE_DPAD_DOWN, "left", KeyEvent.KEYCODE_DPAD_LEFT,
      "right", KeyEvent.KEYCODE_DPAD_RIGHT, "select", KeyEvent.KEYCODE_DPAD_CENTER,
      "menu", KeyEvent.KEYCODE_MENU, "back", KeyEvent.KEYCODE_BACK);

  /**
   * Runs serve through JUnit, which gives it the Robolectric runner, and exits with 0 only when
   * that run succeeded.
   */
  public static void main(String[] args) {
    System.exit(new JUnitCore().run(ReceiverStart.class).wasSuccessful() ? 0 : 1);
  }

  @Test
  public void serve() throws Exception {
    ConcurrentLinkedQueue<String> typed = new ConcurrentLinkedQueue<>();
    // Lines are trimmed and lower-cased, so " Up " presses the up key.
    Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines()
        .forEach(line -> typed.add(line.trim().toLowerCase())));
    // As a daemon, the reader does not keep the process alive once serve returns.
    reader.setDaemon(true);
    reader.start();
    ReceiverHarness tv = new ReceiverHarness();
    String shown = "";
    while (!tv.activity.isFinishing()) {
      // Every queued line is drained before the screen is read, so several keys typed at once all
      // apply in one pass.
      for (String key; (key = typed.poll()) != null; ) {
        if (KEYS.containsKey(key)) press(tv, KEYS.get(key));
      }
      String screen = screen(tv);
      if (!screen.equals(shown)) {
        System.out.println(screen + "\n");
        shown = screen;
      }
      // 20 ms of looper clock against this 15 ms sleep plus the 5 ms inside idle keeps the clock
      // close to real time.
      ReceiverHarness.idle(20);
      Thread.sleep(15);
    }
  }

  /** Presses a key as the host would: the window in front gets it, and unused arrows move focus. */
  static void press(ReceiverHarness tv, int keyCode) {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // A showing dialog takes keys as the window in front; otherwise the activity does.
    boolean onDialog = dialog != null && dialog.isShowing();
    Window window = onDialog ? dialog.getWindow() : tv.activity.getWindow();
    KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
    boolean used = onDialog ? dialog.dispatchKeyEvent(down) : tv.activity.dispatchKeyEvent(down);
    int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
        : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
        : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
        : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
    View focused = window.getDecorView().findFocus();
    // An arrow that no view used moves focus to the nearest view in its direction; other keys do
    // nothing more.
    if (!used && direction != 0 && focused != null) {
      View next = focused.focusSearch(direction);
      if (next != null) next.requestFocus(direction);
    }
    // The matching up event always follows, so views that act on release see a complete press.
    KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
    if (onDialog) dialog.dispatchKeyEvent(up);
    else tv.activity.dispatchKeyEvent(up);
  }

  static String screen(ReceiverHarness tv) {
    MainActivity activity = tv.activity;
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    View focused = (dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow())
        .getDecorView().findFocus();
    // What is showing is chosen in order: a dialog first, then the menu, the playlist controls,
    // the idle screen and finally the player, with "(controls shown)" added when playerView.l.j()
    // returns true.
    String showing = dialog != null && dialog.isShowing() ? "dialog: " + shadowOf(dialog).getTitle()
        : activity.menuOverlay.isShown() ? tv.text(R.id.menu_title) + " / " + tv.text(R.id.menu_wifi)
        : activity.controlsView.isShown() ? "playlist: " + tv.text(R.id.playlist_count_text)
        : activity.loadingOverlay.isShown() ? "idle screen"
        : "player: " + tv.text(R.id.exo_subtitle) + (activity.playerView.l.j() ? " (controls shown)" : "");
    // Focus is described by the view's text when it has any, else "none" when nothing has focus,
    // else "row of" a movie id taken from a String tag, else the view's resource entry name.
    return String.join("\n", tv.text(R.id.idle_device_name), "PIN " + tv.text(R.id.idle_pin_text),
        tv.text(R.id.status_text), tv.text(R.id.hint_text),
        "Command channel on 127.0.0.1:" + (activity.pairingServer == null ? "-" : tv.port()),
        "Showing: " + showing,
        "Focus: " + (focused instanceof TextView label && label.getText().length() > 0 ? label.getText()
            : focused == null ? "none" : focused.getTag() instanceof String movieId ? "row of " + movieId
            : activity.getResources().getResourceEntryName(focused.getId())));
  }
}
