/*
 * Drives a paired receiver through remote-control key presses and HTTP commands, checking the
 * controller, the playlist overlay, the fill/fit button, the end overlay and the keep-screen-on
 * flag. Before each test a fresh harness is paired and a three-item playlist from a local movie
 * server is loaded. Each test then starts once playback reaches state 3 (ready), and the movie
 * server is closed after it. Key presses go through press, which idles the main looper briefly so
 * the key's effects land before the assertions run.
 */
package app.bravitor.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import app.playlist.InfoViews;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 11 to 14 and 17: remote keys, the playlist overlay, fill/fit, error and end overlays. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
  ReceiverHarness.MovieServer movies;
  ReceiverHarness tv;
  String token;

  @Before
  public void start() throws Exception {
    movies = new ReceiverHarness.MovieServer();
    tv = new ReceiverHarness();
    // The token returned by pairing is passed with every command below.
    token = tv.pair();
    JSONArray items = new JSONArray();
    for (String id : new String[] {"a", "b", "c"}) {
      // The episode digit is the id's char code mod 10, added as a number, so "a" (97) gives
      // S01E07, "b" S01E08 and "c" S01E09; the first row's expected title depends on this.
      items.put(new JSONObject().put("id", id).put("url", movies.url("/" + id + ".mkv"))
          .put("title", "Show.Name.S01E0" + id.charAt(0) % 10 + ".720p.WEB-DL.mkv"));
    }
    JSONObject playlist = new JSONObject().put("id", "p1").put("revision", 1).put("items", items);
    tv.command(token, "/load", new JSONObject().put("playlist", playlist).put("currentId", "a"));
    // The state becomes 3 only after the movie URL answers, so every test starts with item "a"
    // current and ready.
    ReceiverHarness.waitFor(() -> tv.activity.player.A() == 3);
  }

  @After
  public void stop() {
    movies.close();
  }

  void press(int keyCode) {
    ReceiverStart.press(tv, keyCode);
    // Idling 5 ms lets the main looper run what the key press posted.
    ReceiverHarness.idle(5);
  }

  boolean controllerVisible() {
    return tv.activity.playerView.l.j();
  }

  @Test
  public void keysShowTheControlsAndBackStepsOutInOrder() {
    MainActivity activity = tv.activity;
    // BACK first makes sure the controller is hidden, so UP is the key that shows it.
    press(KeyEvent.KEYCODE_BACK);
    assertFalse(controllerVisible());
    press(KeyEvent.KEYCODE_DPAD_UP);
    assertTrue(controllerVisible());
    assertTrue(activity.findViewById(R.id.exo_play_pause).isFocused());

    press(KeyEvent.KEYCODE_MENU);
    assertEquals(View.VISIBLE, activity.controlsView.getVisibility());
    assertEquals(3, activity.playlistContainer.getChildCount());
    InfoViews current = activity.rowsByMovieId.get("a");
    assertTrue(current.layout.isActivated());
    assertTrue(current.layout.isFocused());
    assertEquals("Show Name · S01E07", current.titleText.getText().toString());
    assertEquals(View.VISIBLE, current.subtitleText.getVisibility());
    assertEquals(View.INVISIBLE, activity.rowsByMovieId.get("b").subtitleText.getVisibility());
    activity.rowsByMovieId.get("c").layout.requestFocus();
    press(KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals("c", activity.currentMovieId());
    assertEquals(View.GONE, activity.controlsView.getVisibility());

    // Reopen the playlist, then each BACK steps out one layer: overlay, controller, then playback
    // (S0 drops to 0 and the loading overlay shows); only the fourth BACK finishes the activity.
    press(KeyEvent.KEYCODE_MENU);
    press(KeyEvent.KEYCODE_BACK);
    assertEquals(View.GONE, activity.controlsView.getVisibility());
    assertTrue(controllerVisible());
    press(KeyEvent.KEYCODE_BACK);
    assertFalse(controllerVisible());
    press(KeyEvent.KEYCODE_BACK);
    assertEquals(0, activity.player.S0());
    assertEquals(View.VISIBLE, activity.loadingOverlay.getVisibility());
    assertFalse(activity.isFinishing());
    press(KeyEvent.KEYCODE_BACK);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void theTimeBarStepsTenSecondsAndBackCancelsTheScrub() throws Exception {
    MainActivity activity = tv.activity;
    tv.command(token, "/pause", null);
    tv.command(token, "/seek", new JSONObject().put("position", 30));
    activity.seekBar.requestFocus();
    assertEquals(activity.getString(R.string.playback_focus_hint), tv.text(R.id.exo_error_message));
    press(KeyEvent.KEYCODE_DPAD_LEFT);
    assertTrue(activity.seekBar.scrubbing);
    press(KeyEvent.KEYCODE_BACK);
    assertFalse(activity.seekBar.scrubbing);
    // Cancelling the scrub leaves the paused position where the seek put it, 30 s.
    assertEquals(30_000L, activity.player.P0());
    assertTrue(controllerVisible());
    press(KeyEvent.KEYCODE_DPAD_LEFT);
    press(KeyEvent.KEYCODE_DPAD_LEFT);
    press(KeyEvent.KEYCODE_DPAD_CENTER);
    // Two LEFT steps of 10 s from 30 s give 10 s, and CENTER commits it.
    assertEquals(10_000L, activity.player.P0());
  }

  @Test
  public void fillAndFitToggleAndAreRemembered() {
    View button = tv.activity.fillModeButton;
    assertEquals(tv.activity.getString(R.string.fill), tv.activity.fillModeButton.getText().toString());
    press(KeyEvent.KEYCODE_DPAD_DOWN);
    assertTrue(tv.activity.findViewById(R.id.exo_play_pause).isFocused());
    // At most five RIGHT presses, stopping as soon as the fill button has focus.
    for (int i = 0; i < 5 && !button.isFocused(); i++) press(KeyEvent.KEYCODE_DPAD_RIGHT);
    press(KeyEvent.KEYCODE_DPAD_CENTER);
    assertFalse(tv.activity.fillVideo);
    assertEquals(tv.activity.getString(R.string.fit), tv.activity.fillModeButton.getText().toString());
    // The first activity is torn down and a new harness reads the choice back, so fit must have
    // been stored.
    tv.controller.pause().stop().destroy();
    ReceiverHarness again = new ReceiverHarness();
    assertFalse(again.activity.fillVideo);
  }

  @Test
  public void theEndOverlayOffersRetryWhichPlaysFromTheStart() {
    MainActivity activity = tv.activity;
    // Waiting plays the three 600 s movies to their ends, one after the other.
    for (int i = 0; i < 400 && activity.player.A() != 4; i++) ReceiverHarness.idle(10_000);
    // The loop allows up to 400 × 10 s = 4000 s of idling, well over the 1800 s of three movies;
    // state 4 is ENDED.
    assertEquals(4, activity.player.A());
    assertEquals(View.VISIBLE, activity.menuOverlay.getVisibility());
    assertEquals(activity.getString(R.string.ended_title), tv.text(R.id.menu_title));
    View retry = activity.findViewById(R.id.menu_retry);
    assertTrue(retry.isFocused());
    retry.performClick();
    // After retry, picking row "c" must restart it near zero with play-when-ready on.
    activity.rowsByMovieId.get("c").layout.performClick();
    ReceiverHarness.waitFor(() -> activity.player.A() == 3);
    assertEquals("c", activity.currentMovieId());
    assertTrue(activity.player.P0() < 1_000L);
    assertTrue(activity.player.t());
  }

  @Test
  public void theScreenMayTurnOffTenMinutesAfterAPause() {
    int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    tv.command(token, "/pause", null);
    ReceiverHarness.idle(599_000);
    assertTrue((tv.activity.getWindow().getAttributes().flags & keepOn) != 0);
    // 599 s + 2 s = 601 s passes the ten-minute mark, so the flag must be cleared by now.
    ReceiverHarness.idle(2_000);
    assertEquals(0, tv.activity.getWindow().getAttributes().flags & keepOn);
  }
}
