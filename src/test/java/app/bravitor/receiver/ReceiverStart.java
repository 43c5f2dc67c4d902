package app.bravitor.receiver;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the receiver here, with Robolectric as the Android host: MainActivity runs with its main
 * looper turning in real time, the idle screen's texts are printed and the command channel serves
 * until the process is stopped. Not a test: `mvn -q test-compile exec:exec` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverStart {
  public static void main(String[] args) {
    System.exit(new JUnitCore().run(ReceiverStart.class).wasSuccessful() ? 0 : 1);
  }

  @Test
  public void serve() {
    ReceiverHarness tv = new ReceiverHarness();
    String shown = "";
    while (!tv.activity.isFinishing()) {
      String screen = String.join("\n",
          tv.text(R.id.idle_device_name), "PIN " + tv.text(R.id.idle_pin_text), tv.text(R.id.status_text),
          tv.text(R.id.hint_text), "Command channel on 127.0.0.1:" + tv.port(),
          "Showing: " + (tv.activity.loadingOverlay.isShown() ? "idle screen"
              : tv.activity.menuOverlay.isShown() ? ((TextView) tv.activity.findViewById(R.id.menu_title)).getText()
              : "player: " + tv.activity.currentTitleText));
      if (!screen.equals(shown)) {
        System.out.println(screen + "\n");
        shown = screen;
      }
      ReceiverHarness.idle(20);
      try {
        Thread.sleep(15);
      } catch (InterruptedException e) {
        return;
      }
    }
  }
}
