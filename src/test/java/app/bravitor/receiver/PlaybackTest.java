/*
 * Drives the playback jobs over the command channel against a local MovieServer, then checks the
 * /status JSON, the player's queue and the activity's views. Before each test a fresh movie server
 * and receiver are started and a token is paired; after each test only the movie server is closed.
 * Helpers build movie and playlist JSON, read the queue back, poll the status until a state is
 * reached, and load a playlist until it plays. Waits go through ReceiverHarness, whose idle moves
 * the Robolectric clock, so tests of timed rules such as resume points and the idle screen's offer
 * pass minutes of playback in moments.
 */
package app.bravitor.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import s.j0_2;

/** Jobs 4 to 10, 16 and 18: loading, playlists, transport, queue moves, subtitles, resume points. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
  ReceiverHarness.MovieServer movies;
  ReceiverHarness tv;
  String token;

  @Before
  public void start() throws Exception {
    movies = new ReceiverHarness.MovieServer();
    tv = new ReceiverHarness();
    token = tv.pair();
  }

  @After
  public void stop() {
    movies.close();
  }

  /**
   * Each movie offers two subtitles, en and fr; fr is a copy of en's JSON with its id, label and
   * language replaced, so both point at the same .en.vtt URL. The title is file-like: for id b it
   * is The.B.2019.1080p.mkv, which the receiver shows as "The B".
   */
  JSONObject movie(String id) throws Exception {
    JSONObject subtitle = new JSONObject().put("id", "en").put("label", "English")
        .put("url", movies.url("/" + id + ".en.vtt")).put("mimeType", "text/vtt").put("language", "en");
    JSONObject other = new JSONObject(subtitle.toString()).put("id", "fr").put("label", "Français")
        .put("language", "fr");
    return new JSONObject().put("id", id).put("url", movies.url("/" + id + ".mkv"))
        .put("title", "The." + id.toUpperCase() + ".2019.1080p.mkv").put("mime", "video/x-matroska")
        .put("subtitles", new JSONArray().put(subtitle).put(other));
  }

  /**
   * Items follow the given order, so playlist("p1", 2, "c", "b", "d") is a three-item queue in
   * that order at revision 2.
   */
  JSONObject playlist(String id, long revision, String... movieIds) throws Exception {
    JSONArray items = new JSONArray();
    for (String movieId : movieIds) items.put(movie(movieId));
    return new JSONObject().put("id", id).put("revision", revision).put("items", items);
  }

  JSONObject status() {
    return tv.command(token, "/status", null).json;
  }

  /**
   * Collects one id per queue position by asking the player for each index, so loading a, b and c
   * yields [a, b, c].
   */
  List<String> queue() {
    List<String> ids = new ArrayList<>();
    for (int i = 0; i < tv.activity.player.S0(); i++) {
      ids.add(tv.activity.player.p0().m(i, new j0_2(), 0L).c.a);
    }
    return ids;
  }

  /**
   * Each check is a full /status request made between 5 ms steps of the looper, until the state
   * matches or 10 s of real time pass.
   */
  void waitForState(String state) {
    ReceiverHarness.waitFor(() -> status().optString("state").equals(state));
  }

  /**
   * Loads playlist p1 at revision 1, starting at currentId, expects 200, and returns once the
   * status reports PLAYING.
   */
  void load(String currentId, String... movieIds) throws Exception {
    JSONObject body = new JSONObject().put("playlist", playlist("p1", 1, movieIds)).put("currentId", currentId);
    assertEquals(200, tv.command(token, "/load", body).status);
    waitForState("PLAYING");
  }

  @Test
  public void loadPlaysOneLocalMovieAndRefusesOthers() throws Exception {
    // A body with a url and no playlist is a single movie, whose item id starts with "single-".
    JSONObject body = new JSONObject().put("url", movies.url("/one.mp4")).put("title", "One").put("mime", "video/mp4");
    assertEquals(200, tv.command(token, "/load", body).status);
    waitForState("PLAYING");
    JSONObject status = status();
    assertEquals("One", status.getString("title"));
    assertTrue(status.getString("currentItemId").startsWith("single-"));
    // The reported duration matches the 600 s that MovieServer announces on every path.
    assertEquals(600.0, status.getDouble("duration"), 0.001);
    assertEquals(View.GONE, tv.activity.loadingOverlay.getVisibility());
    // body.put replaces the url in place, so each refusal reuses the same title and MIME type,
    // first with a public host and then with a file URL; an empty body is refused as well.
    assertEquals(400, tv.command(token, "/load", body.put("url", "http://93.184.216.34/one.mp4")).status);
    assertEquals(400, tv.command(token, "/load", body.put("url", "file:///sdcard/one.mp4")).status);
    assertEquals(400, tv.command(token, "/load", new JSONObject()).status);
  }

  @Test
  public void aPlaylistFillsTheQueueAtItsCurrentMovie() throws Exception {
    load("b", "a", "b", "c");
    assertEquals(List.of("a", "b", "c"), queue());
    JSONObject status = status();
    assertEquals("b", status.getString("currentItemId"));
    assertEquals("p1", status.getString("playlistId"));
    assertEquals(1, status.getInt("playlistRevision"));
    assertEquals("The B", tv.text(R.id.exo_subtitle));
  }

  @Test
  public void playlistUpdatesEditTheQueueWithoutRestartingTheMovie() throws Exception {
    load("b", "a", "b", "c");
    // Seeking to 100 s first shows whether the movie kept its place: after the reorder, b is still
    // current, still playing and at 100 s or later.
    assertEquals(200, tv.command(token, "/seek", new JSONObject().put("position", 100)).status);
    ReceiverHarness.idle(50);
    assertEquals(200, tv.command(token, "/playlist", new JSONObject().put("playlist", playlist("p1", 2, "c", "b", "d"))).status);
    assertEquals(List.of("c", "b", "d"), queue());
    JSONObject status = status();
    assertEquals("b", status.getString("currentItemId"));
    assertEquals("PLAYING", status.getString("state"));
    assertTrue(status.getDouble("currentTime") >= 100.0);
    assertEquals(2, status.getInt("playlistRevision"));
    // Stale revisions, changed items at the same revision and other playlist ids are conflicts.
    assertEquals(409, tv.command(token, "/playlist", new JSONObject().put("playlist", playlist("p1", 1, "c", "b"))).status);
    assertEquals(409, tv.command(token, "/playlist", new JSONObject().put("playlist", playlist("p1", 2, "c", "b"))).status);
    assertEquals(409, tv.command(token, "/playlist", new JSONObject().put("playlist", playlist("p2", 3, "c", "b"))).status);
    // A new playlist replaces p1, whose id is then refused.
    assertEquals(200, tv.command(token, "/load", new JSONObject().put("playlist", playlist("p2", 1, "x"))).status);
    assertEquals(409, tv.command(token, "/playlist", new JSONObject().put("playlist", playlist("p1", 9, "a"))).status);
    // After /stop only an empty playlist is taken.
    assertEquals(200, tv.command(token, "/stop", null).status);
    assertEquals(409, tv.command(token, "/playlist", new JSONObject().put("playlist", playlist("p2", 2, "x"))).status);
  }

  @Test
  public void transportCommandsAndTheirBounds() throws Exception {
    load("a", "a", "b", "c");
    assertEquals(200, tv.command(token, "/pause", null).status);
    assertEquals("PAUSED", status().getString("state"));
    // 12.3456 s is reported as 12.345 s within 0.0005, so the position keeps whole milliseconds
    // and the extra digit is cut off rather than rounded up to 12.346.
    assertEquals(200, tv.command(token, "/seek", new JSONObject().put("position", 12.3456)).status);
    assertEquals(12.345, status().getDouble("currentTime"), 0.0005);
    // A seek past the end is clamped to the 600 s duration, while a negative position is refused.
    assertEquals(200, tv.command(token, "/seek", new JSONObject().put("position", 9000)).status);
    assertEquals(600.0, status().getDouble("currentTime"), 0.001);
    assertEquals(400, tv.command(token, "/seek", new JSONObject().put("position", -1)).status);
    // A volume of 0.25 is kept as given; 1.5 is refused.
    assertEquals(200, tv.command(token, "/volume", new JSONObject().put("volume", 0.25)).status);
    assertEquals(0.25, status().getDouble("volume"), 0.0001);
    assertEquals(400, tv.command(token, "/volume", new JSONObject().put("volume", 1.5)).status);
    assertEquals(200, tv.command(token, "/play", null).status);
    waitForState("PLAYING");
    // After /stop the state is IDLE, the loading overlay is back and p1 is remembered as the
    // previous playlist, while /play has nothing to play and gets 400.
    assertEquals(200, tv.command(token, "/stop", null).status);
    JSONObject status = status();
    assertEquals("IDLE", status.getString("state"));
    assertEquals(View.VISIBLE, tv.activity.loadingOverlay.getVisibility());
    assertEquals("p1", tv.activity.previousPlaylist.id);
    assertEquals(400, tv.command(token, "/play", null).status);
  }

  @Test
  public void selectNextAndPreviousMoveThroughTheQueue() throws Exception {
    load("a", "a", "b", "c");
    // /select jumps to c and starts it near 42 s; /previous and /next then step one place at a
    // time through a, b, c.
    assertEquals(200, tv.command(token, "/select", new JSONObject().put("itemId", "c").put("position", 42)).status);
    JSONObject status = status();
    assertEquals("c", status.getString("currentItemId"));
    assertEquals(42.0, status.getDouble("currentTime"), 0.5);
    assertEquals(200, tv.command(token, "/previous", null).status);
    assertEquals("b", status().getString("currentItemId"));
    assertEquals(200, tv.command(token, "/next", null).status);
    assertEquals("c", status().getString("currentItemId"));
    // At the end of the queue /next stays put.
    assertEquals(200, tv.command(token, "/next", null).status);
    assertEquals("c", status().getString("currentItemId"));
    // An item id that is not in the queue is refused with 400.
    assertEquals(400, tv.command(token, "/select", new JSONObject().put("itemId", "z")).status);
  }

  @Test
  public void subtitlesSwitchAndTheStatusReportsThem() throws Exception {
    load("a", "a", "b");
    // Choosing fr for the current movie a shows up in the status once it is applied; a null
    // subtitleId turns subtitles off.
    assertEquals(200, tv.command(token, "/subtitle", new JSONObject().put("subtitleId", "fr").put("itemId", "a")).status);
    ReceiverHarness.waitFor(() -> "fr".equals(status().opt("subtitleId")));
    assertEquals(200, tv.command(token, "/subtitle", new JSONObject().put("subtitleId", JSONObject.NULL)).status);
    ReceiverHarness.waitFor(() -> status().isNull("subtitleId"));
    // Choosing for b while a plays is a conflict (409), and a body without subtitleId is a bad
    // request (400).
    assertEquals(409, tv.command(token, "/subtitle", new JSONObject().put("subtitleId", "en").put("itemId", "b")).status);
    assertEquals(400, tv.command(token, "/subtitle", new JSONObject().put("itemId", "a")).status);
  }

  @Test
  public void resumePointsFollowTheRules() throws Exception {
    load("a", "a", "b", "c");
    // positionStore.e is the kind-11 HashMap of J0_2, which maps a movie id to a position in
    // milliseconds.
    java.util.HashMap positions = (java.util.HashMap) tv.activity.positionStore.e;
    // Past 10 s and before the last 30 s the position is kept, and coming back seeks there.
    tv.command(token, "/seek", new JSONObject().put("position", 100));
    tv.command(token, "/next", null);
    // Seeking to 100 s stores about 100000 ms for a; the 2000 ms tolerance allows for playback
    // between the seek and /next.
    assertEquals(100_000L, (long) positions.get("a"), 2_000L);
    // Under 10 s stores 0.
    tv.command(token, "/seek", new JSONObject().put("position", 5));
    tv.command(token, "/next", null);
    assertEquals(0L, positions.get("b"));
    // Within the last 30 s stores 0.
    tv.command(token, "/seek", new JSONObject().put("position", 580));
    tv.command(token, "/previous", null);
    assertEquals(0L, positions.get("c"));
    // The second /previous goes from b back to a, which resumes at its stored 100 s.
    tv.command(token, "/previous", null);
    assertEquals(100.0, status().getDouble("currentTime"), 0.5);
    // An automatic transition stores 0.
    tv.command(token, "/seek", new JSONObject().put("position", 200));
    // From 200 s, 400 s of playback remain, so 401 s of clock runs a to its end; the player then
    // moves on to b by itself and stores 0 for a.
    ReceiverHarness.idle(401_000);
    assertEquals(0L, positions.get("a"));
    assertEquals("b", status().getString("currentItemId"));
  }

  @Test
  public void anEmptyQueueRowClickRaisesAPlayRequestAndTheIdleScreenOffersThePlaylist() throws Exception {
    load("a", "a", "b", "c");
    tv.command(token, "/stop", null);
    // Within 10 s of a command the idle screen offers the remembered playlist.
    assertEquals(View.VISIBLE, tv.activity.nextButton.getVisibility());
    // The offer names the remembered playlist's size, and clicking it builds one row per movie,
    // keyed by movie id.
    assertEquals("3 movies", tv.activity.nextButton.getText().toString());
    tv.activity.nextButton.performClick();
    assertEquals(3, tv.activity.rowsByMovieId.size());
    // Clicking b's row does not play it; it puts a play request carrying b, p1 and an id into the
    // status.
    tv.activity.rowsByMovieId.get("b").layout.performClick();
    JSONObject request = status().getJSONObject("playRequest");
    assertEquals("b", request.getString("itemId"));
    assertEquals("p1", request.getString("playlistId"));
    assertNotNull(request.getString("id"));
    // 30 s later the request is gone from the status; 11 s after that, 41 s after /stop, the offer
    // is hidden too.
    ReceiverHarness.idle(30_000);
    assertFalse(status().has("playRequest"));
    ReceiverHarness.idle(11_000);
    assertEquals(View.GONE, tv.activity.nextButton.getVisibility());
  }

  @Test
  public void theStatusReportsDirectPlayCodecsAndTheAudioDecoder() throws Exception {
    load("a", "a");
    JSONObject status = status();
    // The status lists at least one direct-play audio codec and names the same audio decoder as
    // the activity's field.
    assertTrue(status.getJSONObject("directMedia").getJSONArray("audioCodecs").length() > 0);
    assertEquals(tv.activity.audioDecoderName, status.getString("audioDecoder"));
  }

  @Test
  public void aMissingMovieReportsItsError() throws Exception {
    // MovieServer answers 404 for paths starting with /missing, so the load is accepted, but the
    // state becomes ERROR with the player's error code name and the menu shows the error title.
    JSONObject body = new JSONObject().put("url", movies.url("/missing.mp4")).put("title", "Gone");
    assertEquals(200, tv.command(token, "/load", body).status);
    waitForState("ERROR");
    assertEquals("ERROR_CODE_IO_BAD_HTTP_STATUS", status().getString("error"));
    assertEquals(tv.activity.getString(R.string.error_title), tv.text(R.id.menu_title));
  }

  @Test
  public void titlesAreCleanedFromFileNames() {
    // As these expectations show, dots become spaces and the year or quality tag is dropped along
    // with the rest of the name, while an episode code is kept after a middle dot. "Blade Runner
    // 2049" without dots keeps 2049, "Blade.Runner.2049" loses it, and null gives an empty string.
    assertEquals("Show Name · S01E02", MainActivity.formatMovieTitle("Show.Name.S01E02.720p.WEB-DL.mkv"));
    assertEquals("The Movie", MainActivity.formatMovieTitle("The.Movie.2019.1080p.mkv"));
    assertEquals("Blade Runner 2049", MainActivity.formatMovieTitle("Blade Runner 2049"));
    assertEquals("Blade Runner", MainActivity.formatMovieTitle("Blade.Runner.2049"));
    assertEquals("", MainActivity.formatMovieTitle(null));
  }
}
