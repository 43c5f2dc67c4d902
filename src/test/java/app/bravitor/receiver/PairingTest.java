/*
 * Exercises the receiver's start, pairing, status and pairing-clearing jobs through
 * ReceiverHarness, which runs MainActivity under Robolectric and sends real HTTP requests to its
 * command channel. Several tests pair first with the PIN and then check the status codes and JSON
 * that the channel answers. Other checks read the activity's fields and views directly, such as
 * its PIN, server and player. The rest call MediaUtils or CommandCallable without going through
 * the socket.
 */
package app.bravitor.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;

import app.playlist.CommandCallable;
import app.playlist.MediaUtils;

import java.net.InetAddress;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1, 2, 3 and 15: start, pairing, status and forgetting pairings. */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {
  @Test
  public void startShowsTheIdleScreenAndStopReleasesEverything() {
    ReceiverHarness tv = new ReceiverHarness();
    MainActivity activity = tv.activity;
    String pin = activity.pairingPin;
    assertEquals("Fast TV · " + Build.MODEL, tv.text(R.id.idle_device_name));
    // The idle screen shows the PIN split after its third character, so a PIN of 123456 reads as
    // "123 456".
    assertEquals(pin.substring(0, 3) + " " + pin.substring(3), tv.text(R.id.idle_pin_text));
    String address = MainActivity.findLocalAddress();
    // The hint depends on whether the host has a local address, so the test makes the same choice:
    // without one it expects the Wi-Fi notice, and with one the pairing text filled with that
    // address and the channel's port.
    assertEquals(address == null ? activity.getString(R.string.wifi_required)
        : String.format(Locale.ROOT, activity.getString(R.string.pair_on_phone), address, tv.port()),
        tv.text(R.id.hint_text));
    // Startup registers the network service and the media session, and shows the loading overlay
    // before any movie is loaded.
    assertNotNull(activity.nsdRegistration);
    assertNotNull(activity.mediaSessionHelper);
    assertEquals(View.VISIBLE, activity.loadingOverlay.getVisibility());

    // The running session's generation is kept so that a command can be built for it after the
    // stop and the restart.
    int session = activity.sessionGeneration;
    // Stopping clears the pairing server, the player, the media session helper and the service
    // registration, each checked as null.
    tv.controller.stop();
    assertNull(activity.pairingServer);
    assertNull(activity.player);
    assertNull(activity.mediaSessionHelper);
    assertNull(activity.nsdRegistration);
    tv.controller.start();
    // A command of the stopped session is refused even though a new one runs.
    assertThrows(IllegalStateException.class,
        () -> new CommandCallable(activity, session, null, "/status", null, new JSONObject()).call());
  }

  @Test
  public void thePinGivesATokenThatAuthorizesStatus() throws Exception {
    // /status with the issued token answers 200 in the IDLE state, with the device's name and id.
    ReceiverHarness tv = new ReceiverHarness();
    String token = tv.pair();
    ReceiverHarness.Response status = tv.command(token, "/status", null);
    assertEquals(200, status.status);
    assertEquals("IDLE", status.json.getString("state"));
    assertEquals(tv.activity.deviceName, status.json.getString("deviceName"));
    assertEquals(tv.activity.deviceId, status.json.getString("id"));
    assertEquals(401, tv.command("0".repeat(64), "/status", null).status);
    // A token header on /pair is refused, valid or not.
    assertEquals(401, tv.send("POST", "/pair", "X-Bravitor-Token: " + token + "\r\n", null).status);
  }

  @Test
  public void wrongPinsAreLimitedAndBrowsersRefused() {
    ReceiverHarness tv = new ReceiverHarness();
    // The wrong PIN is picked to differ from the real one: if the real PIN is 000000, the test
    // uses 111111.
    String wrong = tv.activity.pairingPin.equals("000000") ? "111111" : "000000";
    // An Origin header marks a browser request, which gets 403 even with the right PIN.
    assertEquals(403, tv.send("POST", "/pair",
        "Origin: http://example.test\r\nX-Bravitor-PIN: " + tv.activity.pairingPin + "\r\n", null).status);
    // After ten wrong PINs the right one is answered 429, so the limit blocks all further attempts
    // and not only wrong ones.
    for (int i = 0; i < 10; i++) {
      assertEquals(401, tv.send("POST", "/pair", "X-Bravitor-PIN: " + wrong + "\r\n", null).status);
    }
    assertEquals(429, tv.send("POST", "/pair", "X-Bravitor-PIN: " + tv.activity.pairingPin + "\r\n", null).status);
  }

  @Test
  public void malformedRequestsGetTheirStatus() {
    ReceiverHarness tv = new ReceiverHarness();
    String token = "X-Bravitor-Token: " + tv.pair() + "\r\n";
    // A repeated token header is a bad request (400), as are a non-numeric Content-Length and a
    // request line without its HTTP version.
    assertEquals(400, tv.send("GET", "/status", token + token, null).status);
    assertEquals(400, tv.send("POST", "/play", token + "Content-Length: ten\r\n", null).status);
    assertEquals(400, tv.raw("GET /status\r\n" + token + "\r\n").status);
    // Each path takes one method: /play with GET and /status with POST get 405, an unknown path
    // gets 404, and a body that is not JSON gets 400.
    assertEquals(405, tv.send("GET", "/play", token, null).status);
    assertEquals(405, tv.send("POST", "/status", token, null).status);
    assertEquals(404, tv.send("POST", "/eject", token, null).status);
    assertEquals(400, tv.send("POST", "/seek", token, "{").status);
  }

  @Test
  public void onlyLocalPeersAndMovieUrlsAreAccepted() throws Exception {
    assertTrue(MediaUtils.isLocalNetworkAddress(InetAddress.getByName("127.0.0.1")));
    assertTrue(MediaUtils.isLocalNetworkAddress(InetAddress.getByName("192.168.1.20")));
    assertTrue(MediaUtils.isLocalNetworkAddress(InetAddress.getByName("fd12::1")));
    assertFalse(MediaUtils.isLocalNetworkAddress(InetAddress.getByName("93.184.216.34")));
    assertFalse(MediaUtils.isLocalNetworkAddress(InetAddress.getByName("0.0.0.0")));
    // An accepted URL keeps its escapes and query as given, while an IPv6 host is written out in
    // full and an empty path becomes "/".
    assertEquals("http://127.0.0.1:8000/a%20b.mkv?x=1",
        MediaUtils.toLocalHttpUrl("http://127.0.0.1:8000/a%20b.mkv?x=1"));
    assertEquals("http://[fd12:0:0:0:0:0:0:1]/", MediaUtils.toLocalHttpUrl("http://[fd12::1]"));
    // Each of these is refused with IllegalArgumentException: https, a public host, user info, a
    // fragment and port 0.
    for (String url : new String[] {"https://127.0.0.1/a.mkv", "http://93.184.216.34/a.mkv",
        "http://user@127.0.0.1/a.mkv", "http://127.0.0.1/a.mkv#t", "http://127.0.0.1:0/a.mkv"}) {
      assertThrows(url, IllegalArgumentException.class, () -> MediaUtils.toLocalHttpUrl(url));
    }
  }

  @Test
  public void tokensSurviveARelaunch() {
    ReceiverHarness first = new ReceiverHarness();
    String token = first.pair();
    // The first activity goes through pause, stop and destroy, so a token that the second one
    // accepts must have been kept outside the first.
    first.controller.pause().stop().destroy();
    ReceiverHarness second = new ReceiverHarness();
    assertEquals(200, second.command(token, "/status", null).status);
  }

  @Test
  public void clearingPairingsForgetsEveryToken() {
    ReceiverHarness tv = new ReceiverHarness();
    String token = tv.pair();
    // The paired-controllers button appears only once the pairing is recorded, so the test waits
    // for it before clicking.
    ReceiverHarness.waitFor(() -> tv.activity.pairedControllersButton.getVisibility() == View.VISIBLE);
    tv.activity.pairedControllersButton.performClick();
    ReceiverHarness.idle(5);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    // The dialog opens with focus on its negative button, so a Select pressed at this point would
    // not clear the pairings.
    assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isFocused());
    // Confirming clears the pairings, hides the button and moves focus to the menu button; the old
    // token then gets 401.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ReceiverHarness.waitFor(() -> tv.activity.pairedControllersButton.getVisibility() == View.GONE);
    assertTrue(tv.activity.findViewById(R.id.menu_button).isFocused());
    assertEquals(401, tv.command(token, "/status", null).status);
  }
}
