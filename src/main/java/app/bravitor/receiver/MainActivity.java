/*
 * Runs a full-screen TV receiver that shows an idle pairing card while nothing plays and a video
 * view with a playlist panel once a playlist arrives. onStart creates the player, an HTTP client,
 * a media session and a background server start, and onStop tears all of them down again, so the
 * two calls must stay paired. setPlaylist turns an incoming Playlist into player items, either
 * replacing the whole queue or applying a list of inserts, moves, replacements and removals, and
 * it keeps per-movie start positions and subtitle choices in shared maps. Remote keys go through
 * dispatchKeyEvent and handleBack, which pick one action from which of the idle card, playlist
 * panel, error overlay and controller are visible.
 */
package app.bravitor.receiver;

import A.J0_2;
import A.O_2;
import A.Q_2;
import A.b0_2;
import A.y0_2;

import A0.h_2;

import app.playlist.ActionClickListener;
import app.playlist.AndroidHelpers;
import app.playlist.BackInvokedListener;
import app.playlist.CommandServer;
import app.playlist.DeviceSelectionListener;
import app.playlist.FocusLabelListener;
import app.playlist.InfoViews;
import app.playlist.MediaEntry;
import app.playlist.MediaUtils;
import app.playlist.MenuClickListener;
import app.playlist.MovieCaches;
import app.playlist.NsdRegistrationListener;
import app.playlist.PairingTokenStore;
import app.playlist.PlaybackCodecFactory;
import app.playlist.PlayerEventListener;
import app.playlist.Playlist;
import app.playlist.PlaylistChange;
import app.playlist.RemoteKey;
import app.playlist.ServerStartRunnable;
import app.playlist.SubtitleTrack;
import app.playlist.TrackUpdateRunnable;

import F.i_2;

import com.google.common.collect.ImmutableList;

import O.l_2;

import U.e_2;

import a1.q_2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.decoder.ffmpeg.FfmpegLibrary;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import i1.k_2;

import java.lang.ref.WeakReference;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import s.A_2;
import s.B_2;
import s.D_2;
import s.F_2;
import s.G_2;
import s.I_2;
import s.J_2;
import s.K_2;
import s.L_2;
import s.M_2;
import s.N_2;
import s.q0_2;
import s.z_2;

import x.j_2;


public final class MainActivity extends Activity {
  /**
   * Holds the two movie-id maps, defaultSubtitles and subtitleChoices, that setPlaylist reconciles
   * against each new playlist and resetSession clears.
   */
  public final MovieCaches movieCaches = new MovieCaches();

  /**
   * A single background thread: onStart queues the server start on it, and onDestroy shuts it down
   * with shutdownNow, so it cannot be reused after the activity is destroyed.
   */
  public final ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * Every posted or delayed task in this class goes through this main-looper handler, so the
   * tasks' view work runs on the UI thread.
   */
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Posted only through scheduleRefresh, and cancelled by resetSession, which onStop also calls.
   */
  public final TrackUpdateRunnable subtitleReconcileTask = new TrackUpdateRunnable(this, 0);

  public Q_2 player;

  public PlayerView playerView;
  public View loadingOverlay;
  public View menuOverlay;
  public View controlsView;
  public LinearLayout playlistContainer;
  public TextView statusText;
  public TextView hintText;
  public TvTimeBar seekBar;
  public Button movieCounterButton;
  public Button fillModeButton;
  public TextView subtitleText;
  public TextView playlistCountText;
  /**
   * Maps a movie id to its panel row, kept in the order the rows were added; rebuildPlaylistRows
   * refills it and updatePlaylistRows walks it.
   */
  public final LinkedHashMap<String, InfoViews> rowsByMovieId = new LinkedHashMap<>();
  /**
   * Raw title of the current item; it is passed through formatMovieTitle before any view shows it.
   */
  public String currentTitleText = "";
  /**
   * Posted 600 000 ms (ten minutes) after updateKeepScreenOn turns keepScreenOn true, and
   * cancelled when the value flips again or in onStop.
   */
  public final TrackUpdateRunnable keepScreenOnTimeoutTask = new TrackUpdateRunnable(this, 1);
  public final TrackUpdateRunnable statusRefreshTask = new TrackUpdateRunnable(this, 2);
  /**
   * True between onStart and onStop; scheduleRefresh posts nothing while it is false.
   */
  public boolean started;
  /**
   * Last value computed by updateKeepScreenOn, kept so the timeout is only rescheduled when the
   * computed value changes.
   */
  public boolean keepScreenOn;
  public AnimatorSet backgroundAnimator;
  /**
   * Null after onStop, which forces the next updateStatusViews to apply the card state without a
   * fade; afterwards it holds the last recentlyConnected value shown.
   */
  public Boolean recentlyConnectedShown;
  public long lastCommandUptime;
  /**
   * Both onStart and onStop increment it, and onStart hands the new value to ServerStartRunnable,
   * so a later stop leaves the field different from the value that task received.
   */
  public int sessionGeneration;
  public String lastControllerName;
  /**
   * Status text resource shown on the idle card when no decoder name is known and no command is
   * recent; onStart restores this default.
   */
  public int idleStatusRes = 2131492967;
  public q_2 httpClient;
  public boolean fillVideo;
  /**
   * Starts true and goes back to true whenever no movie is tracked; refreshCurrentMovie sets it
   * false only when there is a current movie id.
   */
  public boolean subtitleIdPublished = true;
  public boolean applyingSubtitleChoice;
  public String audioDecoderName;
  public final TrackUpdateRunnable playRequestTimeoutTask = new TrackUpdateRunnable(this, 3);
  public NsdRegistrationListener nsdRegistration;
  public PairingTokenStore pairedControllers;
  public Button pairedControllersButton;
  public NsdManager nsdManager;
  public Button nextButton;
  public y0.x_2 mediaSessionHelper;
  public String playRequestId;
  public String pairingPin;
  public CommandServer pairingServer;
  public String deviceName;

  public String deviceId;
  public String serviceName;
  /**
   * True only while setPlaylist or playMovie is inside its player replacement or seek call; it is
   * cleared in a finally block, so it resets even if that call throws.
   */
  public boolean ignoringPlaybackEvents;
  public String errorCode;
  public JSONObject capabilities;
  /**
   * previousPlaylist and previousMovieId are saved by resetPlaybackState so the idle card and the
   * playlist panel can still list what was last playing.
   */
  public Playlist previousPlaylist;
  public String previousMovieId;
  public String trackedMovieId;
  public String trackedSubtitleId;
  public String playRequestItemId;
  /**
   * Snapshot taken from player.x0() when a player starts and again on every resetSession; it is
   * null when no player exists at reset time.
   */
  public q0_2 trackSelectionParameters;
  /**
   * Holds the active Playlist, its resumed flag and the ids of up to 32 playlists it replaced;
   * onStop swaps in a fresh instance.
   */
  public PlaybackCodecFactory playlistSession = new PlaybackCodecFactory();
  /**
   * keyState.e is used as a HashSet of RemoteKey values whose down event this activity consumed,
   * so the matching up event can be consumed too.
   */
  public final J0_2 keyState = new J0_2(10);
  /**
   * positionStore.e is used as a HashMap from movie id to a start position; setPlaylist fills it
   * and playMovie and setPlaylist read it back through x(id).
   */
  public final J0_2 positionStore = new J0_2(11);

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Hides the navigation and status bars; with IMMERSIVE_STICKY a swipe reveals them only
    // briefly before they hide again.
    getWindow()
        .getDecorView()
        .setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    setContentView(2131296256);
    playerView = findViewById(R.id.player_view);
    // Re-parents the player's subtitle view into the overlay frame at full size; it must leave its
    // old parent first, because a view can have only one parent, and nothing moves if either view
    // is missing.
    View playerSubtitles = playerView.getSubtitleView();
    FrameLayout overlay = playerView.getOverlayFrameLayout();
    if (playerSubtitles != null && overlay != null) {
      ((ViewGroup) playerSubtitles.getParent()).removeView(playerSubtitles);
      overlay.addView(
          playerSubtitles,
          new FrameLayout.LayoutParams(
              FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      overlay.addOnLayoutChangeListener(new h_2(2, playerSubtitles));
    }
    loadingOverlay = findViewById(R.id.loading_overlay);
    menuOverlay = findViewById(R.id.menu_overlay);
    statusText = findViewById(R.id.status_text);
    hintText = findViewById(R.id.hint_text);
    controlsView = findViewById(R.id.controls_view);
    playlistContainer = findViewById(R.id.playlist_container);
    movieCounterButton = playerView.findViewById(R.id.movie_counter);
    subtitleText = playerView.findViewById(R.id.exo_subtitle);
    playlistCountText = findViewById(R.id.playlist_count_text);
    movieCounterButton.setOnClickListener(new MenuClickListener(this, 4));
    findViewById(R.id.next_movie_button).setOnClickListener(new MenuClickListener(this, 5));
    findViewById(R.id.menu_retry).setOnClickListener(new MenuClickListener(this, 6));
    playerView.setControllerAnimationEnabled(false);
    playerView.setFocusable(true);
    seekBar = playerView.findViewById(R.id.progress_player_control);
    // Each left or right key step on the time bar moves playback by 10 000 ms, that is 10 s.
    seekBar.setKeyTimeIncrement(10_000);
    seekBar.setOnFocusChangeListener(new FocusLabelListener(this));
    // Links left, right, up and down focus among the controller buttons now that every view has
    // been found.
    updateFocusChain();
    // The pin is read back from saved state, so recreating the activity keeps the pin already on
    // screen instead of drawing a new one.
    pairingPin =
        savedInstanceState == null ? null : savedInstanceState.getString("pairingPin");
    if (pairingPin == null) {
      // nextInt(1_000_000) gives 0 to 999 999 and %06d pads it, so 4217 becomes "004217"; the
      // setText below shows it as two halves, "004" and "217".
      pairingPin = String.format(Locale.US, "%06d", new SecureRandom().nextInt(1_000_000));
    }
    ((TextView) findViewById(R.id.idle_pin_text))
        .setText(
            getString(
                2131492955,
                pairingPin.substring(0, 3),
                pairingPin.substring(3)));
    deviceName = "Fast TV · " + Build.MODEL;
    ((TextView) findViewById(R.id.idle_device_name)).setText(deviceName);
    // The "receiver" preferences hold the paired controller list, the fillVideo choice and the
    // persistent deviceId.
    SharedPreferences preferences = getSharedPreferences("receiver", MODE_PRIVATE);
    // The token store starts from the saved string, which is null on first run, and gets a
    // B.PairingHost built on the same preferences.
    pairedControllers =
        new PairingTokenStore(
            preferences.getString("pairedControllers", null),
            new B.PairingHost(this, preferences, 2));
    pairedControllersButton = findViewById(R.id.idle_connected_button);
    pairedControllersButton.setOnClickListener(new MenuClickListener(this, 0));
    nextButton = findViewById(R.id.next_idle_button);
    nextButton.setOnClickListener(new MenuClickListener(this, 1));
    // Shows the paired-controllers button only when the token store has at least one hash.
    updateEmptyState();
    playerView
        .findViewById(R.id.play_pause_button)
        .setOnClickListener(new MenuClickListener(this, 2));
    fillModeButton = playerView.findViewById(R.id.fill_mode_button);
    // Text autosizing exists from API 26, so older devices keep fixed-size button text.
    if (Build.VERSION.SDK_INT >= 26) {
      for (TextView b :
          new TextView[] {
            movieCounterButton, fillModeButton, playerView.findViewById(R.id.play_pause_button)
          }) {
        AndroidHelpers.enableAutoSizeText(b);
      }
    }
    // Fill mode is on by default until the user has stored a choice.
    setFillVideo(preferences.getBoolean("fillVideo", true));

    fillModeButton.setOnClickListener(new ActionClickListener(this, preferences, 1));

    // Generated once on first run and persisted, so the same id is used on every later start.
    deviceId = preferences.getString("deviceId", null);
    if (deviceId == null) {
      deviceId = UUID.randomUUID().toString();
      preferences.edit().putString("deviceId", deviceId).apply();
    }
    // Kept so onStop can unregister the service that the server start registers.
    nsdManager = (NsdManager) getSystemService(NSD_SERVICE);
    findViewById(R.id.menu_exit).setOnClickListener(new MenuClickListener(this, 3));
    // OnBackInvokedDispatcher exists from API 33; older devices reach handleBack through
    // onBackPressed instead.
    if (Build.VERSION.SDK_INT >= 33) {
      C.b_2.i(getOnBackInvokedDispatcher(), new BackInvokedListener(this));
    }
  }

  @Override
  public final void onDestroy() {
    // shutdownNow also interrupts a server start that is still queued or running.
    executor.shutdownNow();
    super.onDestroy();
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    // Read back in onCreate so the pin survives recreation.
    outState.putString("pairingPin", pairingPin);
    super.onSaveInstanceState(outState);
  }

  @Override
  public final void onStart() {
    super.onStart();
    // Starts each session from a known state: no keep-screen-on timer, default idle text, screen
    // held on.
    started = true;
    keepScreenOn = false;
    idleStatusRes = 2131492967;
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // This session's generation number, handed to the background server start at the end of this
    // method.
    int currentSession = ++sessionGeneration;
    statusText.setText(2131492870);
    // A new HTTP client is built on every start; onStop cancels its calls, closes its idle
    // connections and drops it.
    a1.p_2 clientBuilder = new a1.p_2();
    clientBuilder.h = false;
    clientBuilder.i = false;
    clientBuilder.r = b1.b_2.b(10L);
    clientBuilder.s = b1.b_2.b(20L);
    q_2 client = httpClient = new q_2(clientBuilder);
    A.g_2 qualifiedSources = new A.g_2(client);
    qualifiedSources.h = "BraviTor/1.0 (GoogleTV)";
    A.k_2 sourceFactory = new A.k_2(this);
    ((i_2) sourceFactory.h).f = 2;
    sourceFactory.f = 2;
    A.t_2 builder = new A.t_2(this, sourceFactory);
    l_2 eventListener = new l_2();
    H.q_2 httpLoader = new H.q_2(qualifiedSources, eventListener);
    k_2.r(!builder.y);
    builder.d = new A.p_2(0, httpLoader);
    k_2.r(!builder.y);
    builder.n = 10_000L;
    k_2.r(!builder.y);
    builder.o = 10_000L;
    k_2.r(!builder.y);
    builder.y = true;
    Q_2 playerInstance = new Q_2(builder);
    player = playerInstance;
    playerInstance.N(new s.d_2(3, 0, 1, 1, 0, false, true), true);
    playerInstance.z1();
    if (!playerInstance.k0) {
      playerInstance.z.e(true);
    }
    // If probing the decoder capabilities throws, capabilities is left null and startup carries
    // on.
    try {
      capabilities = MediaUtils.getCapabilities(FfmpegLibrary.isAvailable(), new C.I_2(4));
    } catch (Exception ignored) {
      capabilities = null;
    }
    B.h_2 analytics = player.t;
    // Listeners are registered on each new player, because onStop releases the previous one
    // together with its listeners.
    analytics.f.a(new DeviceSelectionListener(this));
    trackSelectionParameters = player.x0();
    player.n.a(new PlayerEventListener(this));
    playerView.setPlayer(player);
    playerView.setShowNextButton(true);
    playerView.setShowPreviousButton(true);
    Q_2 sessionPlayer = player;
    A.l_2 sessionCallback = new A.l_2(29);
    Bundle sessionExtras = new Bundle();
    Bundle tokenExtras = new Bundle();
    ImmutableList emptyList = ImmutableList.of();
    int bitmapSize = (Integer) y0.F_2.C.get();
    // Below API 27 the bitmap limit is raised to at least 320 dp in pixels; at density 2.0 that is
    // 640, so a base value of 512 from y0.F_2.C becomes 640, while from API 27 the base value is
    // used as is.
    int maxBitmapSize =
        Build.VERSION.SDK_INT < 27
            ? Math.max(
                bitmapSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320.0F, getResources().getDisplayMetrics()))
            : bitmapSize;
    t.e_2 bitmapOptions = new t.e_2();
    bitmapOptions.c = this;
    bitmapOptions.a = -1;
    bitmapOptions.a = maxBitmapSize;
    bitmapOptions.b = true;
    j_2 bitmapLoader = new j_2(bitmapOptions);
    y0.a_2 sessionOptions = new y0.a_2();
    sessionOptions.a = bitmapLoader;
    mediaSessionHelper =
        new y0.x_2(
            this,
            sessionPlayer,
            emptyList,
            emptyList,
            emptyList,
            sessionCallback,
            sessionExtras,
            tokenExtras,
            sessionOptions);
    // The idle card is shown before the server start is queued, so the pairing pin is visible
    // while the server comes up.
    showIdleOverlay();
    // Runs the server start off the main thread, tagged with this session's generation.
    executor.execute(new ServerStartRunnable(this, currentSession, 0));
  }

  @Override
  public final void onStop() {
    // Cleared first so scheduleRefresh stops posting while the rest of the teardown runs.
    started = false;
    // Cancels every delayed task, so none of them fires against views or a player that is being
    // released.
    mainHandler.removeCallbacks(keepScreenOnTimeoutTask);
    mainHandler.removeCallbacks(statusRefreshTask);
    mainHandler.removeCallbacks(playRequestTimeoutTask);
    audioDecoderName = null;
    lastCommandUptime = 0L;
    recentlyConnectedShown = null;
    if (backgroundAnimator != null) {
      backgroundAnimator.cancel();
      backgroundAnimator = null;
    }
    // resetSession drops subtitle state and the parameter snapshot; the held-key set is then
    // cleared, so a key whose up event was missed while stopped is not treated as held on the next
    // start.
    resetSession();
    ((HashSet) keyState.e).clear();
    sessionGeneration++;
    // Unregisters the discovery service; a RuntimeException, as NsdManager throws for a listener
    // it does not know, is ignored so teardown continues.
    if (nsdRegistration != null) {
      try {
        nsdManager.unregisterService(nsdRegistration);
      } catch (RuntimeException ignored) {
      }
      nsdRegistration = null;
    }
    if (pairingServer != null) {
      pairingServer.close();
      pairingServer = null;
    }
    // The media session is removed from the static map under its lock and then released; any
    // exception is ignored so the player and client teardown still runs.
    y0.x_2 session = mediaSessionHelper;
    if (session != null) {
      try {
        synchronized (y0.x_2.b) {
          y0.x_2.c.remove(session.a.i);
        }
        session.a.r();
      } catch (Exception ignored) {
      }
      mediaSessionHelper = null;
    }
    // The view is detached from the player before the player is released.
    playerView.setPlayer(null);
    // The release sequence below runs only when a player exists and ends by setting player to
    // null, so a second onStop skips it.
    Q_2 released = player;
    if (released != null) {
      StringBuilder message =
          new StringBuilder("Release ")
              .append(Integer.toHexString(System.identityHashCode(released)))
              .append(" [AndroidXMedia3/1.9.0] [")
              .append(v.J_2.a)
              .append("] [");
      HashSet registeredModules = L_2.a;
      String modules;
      synchronized (L_2.class) {
        modules = L_2.b;
      }
      v.a_2.f("ExoPlayerImpl", message.append(modules).append("]").toString());
      released.z1();
      released.z.e(false);
      released.A_3.b(false);
      released.B_3.a(false);
      A.g_2 deviceIdListener = released.F;
      if (deviceIdListener != null && Build.VERSION.SDK_INT >= 34) {
        Context context = (Context) ((WeakReference) deviceIdListener.f).get();
        if (context != null) {
          context.unregisterDeviceIdChangeListener((O_2) deviceIdListener.g);
        }
      }
      v.C_2 audioFocus = released.E;
      audioFocus.f.a.removeCallbacksAndMessages(null);
      audioFocus.a.J0(audioFocus.b);
      b0_2 internalPlayer = released.m;
      boolean internalReleased;
      if (!internalPlayer.M && internalPlayer.n.getThread().isAlive()) {
        internalPlayer.M = true;
        v.h_2 releaseCondition = new v.h_2(internalPlayer.t);
        internalPlayer.l.a(7, releaseCondition).b();
        internalReleased = releaseCondition.b(internalPlayer.y);
      } else {
        internalReleased = true;
      }
      if (!internalReleased) {
        released.n.e(10, new A.s_2(1));
      }
      released.n.d();
      released.k.a.removeCallbacksAndMessages(null);
      K.d_2 bandwidthMeter = released.v_3;
      B.h_2 releasedAnalytics = released.t;
      CopyOnWriteArrayList meterListeners =
          (CopyOnWriteArrayList) ((K.g_2) bandwidthMeter).c.e;
      for (K.c_2 meterListener : (CopyOnWriteArrayList<K.c_2>) meterListeners) {
        if (meterListener.b == releasedAnalytics) {
          meterListener.c = true;
          meterListeners.remove(meterListener);
        }
      }
      y0_2 playbackInfo = released.r0;
      if (playbackInfo.p) {
        released.r0 = playbackInfo.a();
      }
      y0_2 idleInfo = Q_2.k1(released.r0, 1);
      released.r0 = idleInfo;
      y0_2 resetInfo = idleInfo.c(idleInfo.b);
      released.r0 = resetInfo;
      resetInfo.q = resetInfo.s_3;
      released.r0.r = 0L;
      B.h_2 analyticsToRelease = released.t;
      v.G_2 analyticsHandler = analyticsToRelease.h;
      analyticsHandler.c(new A.C_2(6, analyticsToRelease));
      released.p1();
      // Releases the player's surface if it holds one and clears the reference.
      Surface surface = released.V;
      if (surface != null) {
        surface.release();
        released.V = null;
      }
      released.g0 = u.c_2.d;
      released.k0 = true;
      player = null;
    }
    // Cancels every call in the client's three dispatcher queues under the dispatcher lock, then
    // closes pooled connections.
    q_2 client = httpClient;
    if (client != null) {
      C.G_2 dispatcher = client.e;
      synchronized (dispatcher) {
        for (e1.g_2 call : (ArrayDeque<e1.g_2>) dispatcher.g) {
          call.g.d();
        }
        for (e1.g_2 call : (ArrayDeque<e1.g_2>) dispatcher.h) {
          call.g.d();
        }
        for (e1.j_2 call : (ArrayDeque<e1.j_2>) dispatcher.i) {
          call.d();
        }
      }
      Playlist connectionPool = (Playlist) httpClient.f.e;
      Iterator iterator = ((ConcurrentLinkedQueue) connectionPool.items).iterator();
      // Only connections whose p list is empty are removed from the pool and flagged; connections
      // still in use are left in place.
      while (iterator.hasNext()) {
        e1.m_2 connection = (e1.m_2) iterator.next();
        Socket socket;
        synchronized (connection) {
          if (connection.p.isEmpty()) {
            iterator.remove();
            connection.j = true;
            socket = connection.d;
          } else {
            socket = null;
          }
        }
        // The socket is closed after the connection's lock is released.
        if (socket != null) {
          b1.b_2.d(socket);
        }
      }
      // The pool's own component is shut down only once no connection remains; after that the
      // dispatcher's executor is shut down.
      if (((ConcurrentLinkedQueue) connectionPool.items).isEmpty()) {
        ((d1.c_2) connectionPool.id).a();
      }
      ((ThreadPoolExecutor) httpClient.e.c()).shutdown();
      httpClient = null;
    }
    // Clears the playback-facing state so the next onStart begins with no title, no error, no
    // stored positions and an empty playlist panel.
    errorCode = null;
    currentTitleText = "";
    playlistSession = new PlaybackCodecFactory();
    ((HashMap) positionStore.e).clear();
    rowsByMovieId.clear();
    playlistContainer.removeAllViews();
    super.onStop();
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent event) {
    // When S0() is positive and playerView.p() holds, the key goes to the controller first; if the
    // controller takes it, the event stops here.
    e_2 basePlayer = player;
    boolean playerOpen = basePlayer != null && basePlayer.S0() > 0;
    if (playerOpen && playerView.p()) {
      if (playerView.l.d(event)) {
        // The menu overlay is hidden only when there is no errorCode and both player checks pass.
        if (player.t() && player.A() != 4 && errorCode == null) {
          hideMenuOverlay();
        }
        return true;
      }
    }
    // ENTER and NUMPAD_ENTER both count as SELECT; any key not listed becomes OTHER.
    RemoteKey key =
        switch (event.getKeyCode()) {
          case KeyEvent.KEYCODE_DPAD_UP -> RemoteKey.UP;
          case KeyEvent.KEYCODE_DPAD_DOWN -> RemoteKey.DOWN;
          case KeyEvent.KEYCODE_DPAD_LEFT -> RemoteKey.LEFT;
          case KeyEvent.KEYCODE_DPAD_RIGHT -> RemoteKey.RIGHT;
          case KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> RemoteKey.SELECT;
          case KeyEvent.KEYCODE_NUMPAD_ENTER -> RemoteKey.SELECT;
          case KeyEvent.KEYCODE_MENU -> RemoteKey.MENU;
          case KeyEvent.KEYCODE_BACK -> RemoteKey.BACK;
          default -> RemoteKey.OTHER;
        };
    boolean keyDown = event.getAction() == KeyEvent.ACTION_DOWN;
    int repeatCount = event.getRepeatCount();
    boolean canceled = event.isCanceled();
    A0.u_2 controller = playerView.l;
    boolean controllerVisible = controller != null && controller.j();
    boolean deckShown = controlsView.getVisibility() == View.VISIBLE;
    boolean overlayShown = menuOverlay.getVisibility() == View.VISIBLE;
    HashSet heldKeys = (HashSet) keyState.e;
    // 1 forwards the event, 2 consumes it, 3 shows the controls,
    // 4 toggles the playlist, 5 handles back.
    int action;
    // An up event is consumed exactly when its down was, because remove succeeds only for keys
    // added in the branches below. For example, pressing BACK adds it, its auto-repeat downs hit
    // contains and are consumed, and its up removes it and is consumed.
    if (!keyDown) {
      action = heldKeys.remove(key) ? 2 : 1;
    } else if (heldKeys.contains(key)) {
      action = 2;
    } else if (key == RemoteKey.BACK || key == RemoteKey.MENU && playerOpen) {
      heldKeys.add(key);
      // Only the first, non-canceled press acts; repeats and canceled presses are only consumed.
      if (repeatCount <= 0 && !canceled) {
        action = key == RemoteKey.BACK ? 5 : 4;
      } else {
        action = 2;
      }
    } else if (deckShown && (key == RemoteKey.LEFT || key == RemoteKey.RIGHT)) {
      heldKeys.add(key);
      action = 2;
    } else if (playerOpen
        && !deckShown
        && !overlayShown
        && !controllerVisible
        && (key == RemoteKey.UP
            || key == RemoteKey.DOWN
            || key == RemoteKey.LEFT
            || key == RemoteKey.RIGHT
            || key == RemoteKey.SELECT)) {
      heldKeys.add(key);
      action = canceled ? 2 : 3;
    } else {
      action = 1;
    }
    // The chosen code is passed through C0.B_2.a before the switch, so the case labels are that
    // call's results, not the codes listed above.
    switch (C0.B_2.a(action)) {
      case 1:
        return true;
      case 2:
        enablePlayerControls();
        playerView.h(playerView.g());
        findViewById(R.id.exo_play_pause).requestFocus();
        return true;
      case 3:
        if (controlsView.getVisibility() == View.VISIBLE) {
          showPlayerControls();
        } else {
          showPlaylistOverlay();
        }
        return true;
      case 4:
        handleBack();
        return true;
      // Other keys fall through to normal dispatch, after refreshing the controller focus links if
      // the controller is visible.
      default:
        A0.u_2 visibleController = playerView.l;
        if (visibleController != null && visibleController.j()) {
          updateFocusChain();
        }
        return super.dispatchKeyEvent(event);
    }
  }

  @Override
  public final void onBackPressed() {
    handleBack();
  }

  public final void handleBack() {
    // This applies only when neither the panel nor the overlay is shown and the focused time bar
    // has dpadCenterEnabled set.
    if (controlsView.getVisibility() != View.VISIBLE
        && menuOverlay.getVisibility() != View.VISIBLE
        && seekBar.hasFocus()
        && seekBar.dpadCenterEnabled) {
      // Sends a synthetic SELECT to the focused time bar instead of leaving.
      seekBar.simulatingDpadSelect = true;
      // simulatingDpadSelect is true only during this one call, and the finally block resets it
      // even if onKeyDown throws.
      try {
        seekBar.onKeyDown(
            KeyEvent.KEYCODE_DPAD_CENTER,
            new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
      } finally {
        seekBar.simulatingDpadSelect = false;
      }
      return;
    }
    e_2 basePlayer = player;
    boolean playerOpen = basePlayer != null && basePlayer.S0() > 0;
    A0.u_2 controller = playerView.l;
    boolean playerVisible = controller != null && controller.j();
    boolean deckShown = controlsView.getVisibility() == View.VISIBLE;
    boolean overlayShown = menuOverlay.getVisibility() == View.VISIBLE;
    // 1 closes the playlist, 2 hides the controller, 3 stops playback, 4 exits.
    int action =
        C0.B_2.a(
            deckShown ? 1 : !playerOpen ? 4 : playerVisible && !overlayShown ? 2 : 3);
    // The branches test the value returned by C0.B_2.a, from 0 to 3, not the codes in the comment
    // above.
    if (action == 0) {
      showPlayerControls();
    } else if (action == 1) {
      A0.u_2 visibleController = playerView.l;
      if (visibleController != null) {
        visibleController.g();
      }
      playerView.requestFocus();
    } else if (action == 2) {
      resetPlaybackState();
    } else if (action == 3) {
      finish();
    }
  }

  /**
   * Lets focus enter the player's children and lets the controller show itself, then relinks
   * focus, since button visibility can differ from the last time the links were set.
   */
  public final void enablePlayerControls() {
    playerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    playerView.setFocusable(true);
    playerView.setControllerAutoShow(true);
    updateFocusChain();
  }

  /**
   * Reverses enablePlayerControls: auto-show goes off before the controller is hidden, and the
   * player and its children are made unfocusable so remote keys cannot land on hidden controls.
   */
  public final void disablePlayerControls() {
    playerView.setControllerAutoShow(false);
    A0.u_2 controller = playerView.l;
    if (controller != null) controller.g();
    playerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    playerView.setFocusable(false);
  }

  /**
   * Closes the playlist panel and picks focus by what is showing: retry on the error overlay, the
   * next button or the card on the idle screen, otherwise the movie counter with the controls
   * enabled.
   */
  public final void showPlayerControls() {
    controlsView.setVisibility(View.GONE);
    ((ViewGroup) menuOverlay).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    if (menuOverlay.getVisibility() == View.VISIBLE) {
      findViewById(R.id.menu_retry).requestFocus();
    } else if (loadingOverlay.getVisibility() == View.VISIBLE) {
      View shown = nextButton.getVisibility() == View.VISIBLE ? nextButton : findViewById(2131165333);
      shown.requestFocus();
    } else {
      enablePlayerControls();
      playerView.h(playerView.g());
      movieCounterButton.requestFocus();
    }
  }

  /**
   * Does nothing unless the overlay is visible; the controls are brought back only when the
   * playlist panel is not shown.
   */
  public final void hideMenuOverlay() {
    if (menuOverlay.getVisibility() != View.VISIBLE) return;
    menuOverlay.setVisibility(View.GONE);
    if (controlsView.getVisibility() != View.VISIBLE) {
      enablePlayerControls();
      playerView.h(playerView.g());
      findViewById(R.id.exo_play_pause).requestFocus();
    }
  }

  /**
   * Returns null when there is no player or no current item; otherwise it returns the current
   * item's a field, the id that toMediaItem stores.
   */
  public final String currentMovieId() {
    e_2 basePlayer = player;
    K_2 item = basePlayer == null ? null : basePlayer.w();
    return item == null ? null : item.a;
  }

  /**
   * Looks up the current movie id in the session's playlist; a missing playlist or an id not found
   * gives index -1 and a null result.
   */
  public final MediaEntry currentPlaylistEntry() {
    Playlist playlist = (Playlist) playlistSession.playlist;
    int c = playlist == null ? -1 : playlist.indexOfItem(currentMovieId());
    return c < 0 ? null : (MediaEntry) ((List) playlist.items).get(c);
  }

  /**
   * Removing before posting keeps at most one pending reconcile task, and nothing is posted while
   * the activity is stopped.
   */
  public final void scheduleRefresh() {
    mainHandler.removeCallbacks(subtitleReconcileTask);
    if (started) mainHandler.post(subtitleReconcileTask);
  }

  public final void setPlaylist(Playlist source, boolean samePlayback, String currentId) {
    // A null source is rejected before any state is touched.
    if (source == null) {
      throw new IllegalArgumentException("A playlist is required");
    }
    List<MediaEntry> list = (List<MediaEntry>) source.items;
    // validateReplacement runs before anything in this method changes state.
    playlistSession.validateReplacement(source, samePlayback);
    String activeId = currentMovieId();
    int oldIndex = source.indexOfItem(activeId);
    // Index, position and play state are captured before the player is changed, because the
    // branches below rely on the values from before the change.
    int preservedIndex = player.U();
    long preservedPosition = player.P0();
    boolean shouldPlay = player.t() && player.A() != 4;
    int movedIndex = source.indexOfItem(activeId);
    // An explicit currentId overrides the playlist's own currentId; a requested id that is not in
    // the list rejects the whole call, still before any state change.
    String requestedId = currentId == null ? (String) source.currentId : currentId;
    if (requestedId != null && source.indexOfItem(requestedId) < 0) {
      throw new IllegalArgumentException("Current movie is not in the playlist");
    }
    // A new playback, or an active movie that is gone from the list, starts at the requested id;
    // otherwise the active movie is followed to its new index.
    int targetIndex = samePlayback || movedIndex < 0 ? source.indexOfItem(requestedId) : movedIndex;
    // Fallback when no index was found: the old index clamped to the list, so an old index of 5 in
    // a 3-item list gives 2, and an empty list gives 0.
    if (targetIndex < 0) targetIndex = list.isEmpty() ? 0 : Math.min(Math.max(0, preservedIndex), list.size() - 1);
    // The old position is kept only when the active movie is followed; a new playback or a
    // vanished movie starts at 0 here.
    long targetPosition = samePlayback || movedIndex < 0 ? 0L : Math.max(0L, preservedPosition);
    boolean play = samePlayback || (movedIndex >= 0 && shouldPlay);
    Playlist previous = (Playlist) playlistSession.playlist;
    // True when the active movie exists in the new list and the previous playlist holds the same
    // items, in which case only the panel rows are refreshed.
    boolean itemsUnchanged = !samePlayback && oldIndex >= 0 && previous != null
        && previous.hasSameItems(source, true);
    int previousActiveIndex = previous == null ? -1 : previous.indexOfItem(activeId);
    // True when the active movie's entry has the same identity in the old and the new list, which
    // allows editing the player queue in place instead of replacing it.
    boolean modified =
        !samePlayback
            && oldIndex >= 0 && previousActiveIndex >= 0
            && ((MediaEntry) ((List) previous.items).get(previousActiveIndex))
                .sameIdentityAs(list.get(oldIndex));
    List<K_2> mediaItems = new ArrayList<>();
    // Player items are only built for the full-replacement path; the other two paths do not need
    // them.
    if (!itemsUnchanged && !modified) {
      for (MediaEntry item : list) mediaItems.add(toMediaItem(item));
    }
    PlaybackCodecFactory session = playlistSession;
    session.validateReplacement(source, samePlayback);
    Playlist replaced = (Playlist) session.playlist;
    // Records the id of a replaced playlist; at 32 ids the oldest one in insertion order is
    // dropped first, so the set never grows beyond 32.
    if (replaced != null && !replaced.id.equals(source.id)) {
      String replacedId = (String) ((Playlist) session.playlist).id;
      Set recentIds = (LinkedHashSet) session.replacedSessions;
      if (recentIds.size() == 32) {
        recentIds.remove(recentIds.iterator().next());
      }
      recentIds.add(replacedId);
    }
    session.playlist = source;
    session.resumed = false;
    HashMap positions = (HashMap) positionStore.e;
    // A new playback clears stored positions; otherwise putIfAbsent keeps a position already
    // stored for an id, so a movie kept at 90 000 ms stays there even if the new entry carries 0.
    if (samePlayback) positions.clear();
    for (MediaEntry item : list) positions.putIfAbsent(item.id, item.positionMs);
    HashMap<String, String> defaultSubtitles = movieCaches.defaultSubtitles;
    HashMap<String, String> selectedSubtitles = movieCaches.subtitleChoices;
    HashSet movieIds = new HashSet<>();
    for (MediaEntry item : list) {
      String movieId = item.id;
      String defaultSubtitle = item.selectedSubtitleId;
      movieIds.add(movieId);
      boolean defaultUnchanged = Objects.equals(defaultSubtitles.get(movieId), defaultSubtitle);
      // A user's subtitle choice survives only when this is not a new playback and the movie is
      // the active one or its default is unchanged; a surviving choice whose track is gone becomes
      // null, meaning off, and every other movie resets to its default.
      if (!samePlayback && selectedSubtitles.containsKey(movieId)
          && (movieId.equals(activeId) || defaultUnchanged)) {
        if (selectedSubtitles.get(movieId) != null
            && !item.hasTrack(selectedSubtitles.get(movieId))) {
          selectedSubtitles.put(movieId, null);
        }
      } else {
        selectedSubtitles.put(movieId, defaultSubtitle);
      }
      defaultSubtitles.put(movieId, defaultSubtitle);
    }
    // Drops choices and defaults for movies that are no longer in the list.
    selectedSubtitles.keySet().retainAll(movieIds);
    defaultSubtitles.keySet().retainAll(movieIds);
    // An empty playlist returns the receiver to the idle card.
    if (list.isEmpty()) {
      resetPlaybackState();
      return;
    }
    if (itemsUnchanged) {
      updatePlaylistRows();
      return;
    }
    // Builds an edit list by walking the new order against a working copy of the old one. For
    // example, old [A,B,C] and new [B,A,D] give: move 1→0 (working [B,A,C]), A already at 1,
    // insert D at 2 (working [B,A,D,C]), then remove index 3.
    if (modified) {
      ArrayList<MediaEntry> working = new ArrayList<>((List<MediaEntry>) previous.items);
      // Change kinds: 1 insert, 2 move, 3 replace, 4 remove.
      ArrayList<PlaylistChange> changes = new ArrayList<>();
      for (int i = 0; i < list.size(); i++) {
        MediaEntry entry = list.get(i);
        int found = i;
        // The search starts at i, because every slot before i already matches the new list.
        while (true) {
          if (found >= working.size()) {
            found = -1;
            break;
          }
          if (working.get(found).id.equals(entry.id)) {
            break;
          }
          found++;
        }
        if (found < 0) {
          changes.add(new PlaylistChange(1, -1, i, entry));
          working.add(i, entry);
        } else {
          if (found != i) {
            changes.add(new PlaylistChange(2, found, i, null));
            working.add(i, working.remove(found));
          }
          MediaEntry existing = working.get(i);
          // An entry with a different identity or title at the same position is replaced in place.
          if (!existing.sameIdentityAs(entry) || !existing.title.equals(entry.title)) {
            changes.add(new PlaylistChange(3, i, i, entry));
            working.set(i, entry);
          }
        }
      }
      // Leftover tail entries are removed from the end backwards, so each removal index is still
      // valid when it is applied.
      for (int i = working.size() - 1; i >= list.size(); i--) {
        changes.add(new PlaylistChange(4, i, -1, null));
      }
      for (PlaylistChange change : changes) {
        // The change kind is mapped through C0.B_2.a, and its results 0 to 3 select the insert,
        // move, replace and remove calls.
        int kind = C0.B_2.a(change.kind);
        if (kind == 0) {
          player.p(change.toIndex, ImmutableList.of(toMediaItem(change.entry)));
        } else if (kind == 1) {
          player.h0(change.fromIndex, change.toIndex);
        } else if (kind == 2) {
          player.H(change.fromIndex, toMediaItem(change.entry));
        } else if (kind == 3) {
          player.s0(change.fromIndex);
        }
      }
      // After an in-place edit only the title and the panel rows are refreshed; the player keeps
      // its current position.
      K_2 item = player.w();
      currentTitleText = item == null || item.d.a == null ? "" : item.d.a.toString();
      subtitleText.setText(formatMovieTitle(currentTitleText));
      rebuildPlaylistRows();
      return;
    }
    errorCode = null;
    // A new playback, or an active movie that is gone, seeks to the stored position for the target
    // movie; otherwise the captured position is reused.
    long seekPosition = samePlayback || oldIndex < 0
        ? positionStore.x(list.get(targetIndex).id)
        : targetPosition;
    ignoringPlaybackEvents = true;
    try {
      player.d(mediaItems, targetIndex, seekPosition);
    } finally {
      ignoringPlaybackEvents = false;
    }
    // Subtitle tracking is restarted for the new current item before playback is resumed.
    refreshCurrentMovie();
    player.b();
    player.g(play);
    rebuildPlaylistRows();
    // Focus moves to play/pause only for a new playback.
    showPlayback(samePlayback);
  }

  /**
   * Remembers the playlist, unless it is empty, and the current movie id, so the idle card and the
   * panel can offer them again.
   */
  public final void resetPlaybackState() {
    Playlist currentPlaylist = (Playlist) playlistSession.playlist;
    if (currentPlaylist != null) {
      previousPlaylist = ((List) currentPlaylist.items).isEmpty() ? null : currentPlaylist;
      previousMovieId = currentMovieId();
    }
    resetSession();
    // Marks the session resumed before the player is cleared.
    playlistSession.resumed = true;
    if (player != null) {
      player.o();
      player.v();
    }
    currentTitleText = "";
    errorCode = null;
    rowsByMovieId.clear();
    playlistContainer.removeAllViews();
    updateKeepScreenOn();
    showIdleOverlay();
    updateStatusViews();
  }

  public final void updateEmptyState() {
    View button = pairedControllersButton;
    PairingTokenStore store = pairedControllers;
    int visibility;
    // The token set is read while holding the store's lock.
    synchronized (store) {
      visibility = store.pairedTokenHashes.isEmpty() ? View.GONE : View.VISIBLE;
    }
    button.setVisibility(visibility);
  }

  public final void updateKeepScreenOn() {
    // Without a player the state is treated as 1 and active is false.
    int playbackState = player == null ? 1 : player.A();
    boolean active =
        player != null
            && player.S0() > 0
            && (!player.t()
                || (playbackState != 3
                    && playbackState != 2));
    // Acts only when the computed value changes; the old timeout is cancelled first, so at most
    // one is pending, and a new one is armed only when active.
    if (active != keepScreenOn) {
      keepScreenOn = active;
      mainHandler.removeCallbacks(keepScreenOnTimeoutTask);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      if (keepScreenOn) mainHandler.postDelayed(keepScreenOnTimeoutTask, 600_000);
    }
  }

  public final void updateStatusViews() {
    // Nothing is shown until the pairing server exists.
    if (pairingServer == null) return;
    // A lastCommandUptime of 0 means never. Otherwise the window is 10 s of uptime.
    boolean recentlyConnected =
        lastCommandUptime > 0L && SystemClock.uptimeMillis() - lastCommandUptime <= 10_000L;
    TextView messageView = findViewById(2131165235);
    messageView.setText(playRequestId == null ? "" : playRequestId);
    messageView.setVisibility(playRequestId == null ? View.GONE : View.VISIBLE);
    // A known decoder name takes priority, then a recent command, then the default idle text.
    statusText.setText(
        audioDecoderName != null ? 2131492870 : recentlyConnected ? 2131492868 : idleStatusRes);
    // The next button is offered only right after a command and only when a previous playlist
    // exists; its label shows that playlist's size.
    boolean showNext = recentlyConnected && previousPlaylist != null;
    nextButton.setVisibility(showNext ? View.VISIBLE : View.GONE);
    if (showNext) {
      nextButton.setText(getString(2131492959, ((List) previousPlaylist.items).size()));
    }
    // Down focus from the card goes to whichever of the next button or the paired-controllers
    // button is shown.
    findViewById(2131165333)
        .setNextFocusDownId(showNext ? R.id.next_idle_button : R.id.idle_connected_button);
    pairedControllersButton.setNextFocusLeftId(
        showNext ? R.id.next_idle_button : R.id.idle_connected_button);
    // A null recentlyConnectedShown forces the first update and skips the fade. Later flips fade
    // the card in over 500 ms, and only while the loading overlay is visible.
    if (recentlyConnectedShown == null || recentlyConnectedShown != recentlyConnected) {
      boolean animate = recentlyConnectedShown != null;
      recentlyConnectedShown = recentlyConnected;
      View card = findViewById(2131165333);
      findViewById(2131165320).setVisibility(recentlyConnected ? View.GONE : View.VISIBLE);
      findViewById(2131165233).setVisibility(recentlyConnected ? View.VISIBLE : View.GONE);
      if (animate && loadingOverlay.getVisibility() == View.VISIBLE) {
        card.setAlpha(0.0f);
        card.animate().alpha(1.0f).setDuration(500L).start();
      }
    }
  }

  /**
   * Stops the idle backdrop animation and hides both overlays before showing the player.
   */
  public final void showPlayback(boolean controls) {
    if (backgroundAnimator != null) {
      backgroundAnimator.cancel();
      backgroundAnimator = null;
    }
    loadingOverlay.setVisibility(View.GONE);
    menuOverlay.setVisibility(View.GONE);
    playerView.setVisibility(View.VISIBLE);
    subtitleText.setText(formatMovieTitle(currentTitleText));
    movieCounterButton.setText(getString(2131492959, player.S0()));
    if (controlsView.getVisibility() != View.VISIBLE) {
      enablePlayerControls();
      playerView.h(playerView.g());
      // Focus moves to play/pause only when controls is true, and only when the playlist panel is
      // not covering the player.
      if (controls) {
        findViewById(R.id.exo_play_pause).requestFocus();
      }
    }
  }

  /**
   * Does nothing without a player, or when there is neither a loaded playlist nor a previous one;
   * with only a previous playlist, the rows are rebuilt from it.
   */
  public final void showPlaylistOverlay() {
    if (player == null || (isPlaylistEmpty() && previousPlaylist == null)) return;
    if (isPlaylistEmpty()) rebuildPlaylistRows();
    // The player controls are disabled and the error overlay is made unfocusable, so focus stays
    // inside the panel.
    disablePlayerControls();
    ((ViewGroup) menuOverlay).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    controlsView.setVisibility(View.VISIBLE);
    updatePlaylistRows();
    // Focuses the row of the current movie, or of the previous movie when idle, and falls back to
    // the next movie button when no such row exists.
    String selectedId = isPlaylistEmpty() ? previousMovieId : currentMovieId();
    InfoViews row = rowsByMovieId.get(selectedId);
    (row != null ? row.layout : findViewById(R.id.next_movie_button)).requestFocus();
  }

  /**
   * The card fades in over 700 ms only when the idle overlay was not already visible.
   */
  public final void showIdleOverlay() {
    disablePlayerControls();
    boolean animateLoadingOverlay = loadingOverlay.getVisibility() != View.VISIBLE;
    if (animateLoadingOverlay) {
      View loadingStatus = findViewById(2131165333);
      loadingStatus.setAlpha(0.0f);
      loadingStatus.animate().alpha(1.0f).setDuration(700L).start();
    }
    loadingOverlay.setVisibility(View.VISIBLE);
    findViewById(2131165333).requestFocus();
    // The backdrop animation is created once and runs until showPlayback or onStop cancels it. At
    // density 2.0, d is 20 px, so the card drifts between -20 and 20 px over 97 s and between -12
    // and 12 px over 61 s while the backdrop pulses over 7 s, each reversing forever.
    if (backgroundAnimator == null) {
      float d = getResources().getDisplayMetrics().density * 10.0f;
      View card = findViewById(2131165333);
      ObjectAnimator backdropFade = ObjectAnimator.ofFloat(findViewById(R.id.idle_backdrop), View.ALPHA, 0.55f, 1f).setDuration(7000);
      ObjectAnimator tx =
          ObjectAnimator.ofFloat(
                  card,
                  View.TRANSLATION_X,
                  -d,
                  d)
              .setDuration(97_000);
      ObjectAnimator ty =
          ObjectAnimator.ofFloat(
                  card,
                  View.TRANSLATION_Y,
                  -d * 0.6f,
                  d * 0.6f)
              .setDuration(61_000);
      for (ObjectAnimator a : new ObjectAnimator[] {backdropFade, tx, ty}) {
        a.setRepeatMode(ValueAnimator.REVERSE);
        a.setRepeatCount(ValueAnimator.INFINITE);
        a.setInterpolator(new AccelerateDecelerateInterpolator());
      }
      backgroundAnimator = new AnimatorSet();
      backgroundAnimator.playTogether(backdropFade, tx, ty);
      backgroundAnimator.start();
    }
    playerView.setVisibility(View.GONE);
    menuOverlay.setVisibility(View.GONE);
    controlsView.setVisibility(View.GONE);
  }

  public final void rebuildPlaylistRows() {
    // The focused row's movie-id tag is captured before the rows are removed, so focus can be put
    // back on the same movie.
    View focused = getCurrentFocus();
    String focusedTag = focused != null && focused.getTag() instanceof String tag ? tag : null;
    boolean restore = controlsView.getVisibility() == View.VISIBLE;
    rowsByMovieId.clear();
    playlistContainer.removeAllViews();
    List<View> rows = new ArrayList<>();
    List<String[]> items = new ArrayList<>();
    // Rows come from the player's queue when it has items, otherwise from the previous playlist,
    // otherwise none are built.
    if (!isPlaylistEmpty()) {
      for (int i = 0; i < player.S0(); i++) {
        K_2 item = player.p0().m(i, player.b, 0L).c;
        items.add(new String[] {item.a, item.d.a == null ? "" : item.d.a.toString()});
      }
    } else if (previousPlaylist != null) {
      for (MediaEntry item : (List<MediaEntry>) previousPlaylist.items) items.add(new String[] {item.id, item.title});
    }
    for (String[] item : items) {
      String movieId = item[0];
      LinearLayout root = new LinearLayout(this);
      root.setId(View.generateViewId());
      root.setTag(movieId);
      root.setOrientation(LinearLayout.VERTICAL);
      root.setPadding(dpToPx(18), dpToPx(16), dpToPx(18), dpToPx(16));
      root.setMinimumHeight(dpToPx(70));
      root.setBackgroundResource(2131034283);
      root.setFocusable(true);
      root.setClickable(true);
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT,
              LinearLayout.LayoutParams.WRAP_CONTENT);
      params.bottomMargin = dpToPx(8);
      root.setLayoutParams(params);
      TextView subTitle = new TextView(this);
      subTitle.setTextSize(12.0f);
      subTitle.setTypeface(null, Typeface.BOLD);
      TextView title = new TextView(this);
      title.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
      title.setText(formatMovieTitle(item[1]));
      title.setTextSize(20.0f);
      title.setPadding(0, dpToPx(5), 0, dpToPx(3));
      title.setLineSpacing(dpToPx(3), 1.0f);
      root.addView(subTitle);
      root.addView(title);
      InfoViews views = new InfoViews(root, title, subTitle);
      root.setOnFocusChangeListener(new FocusLabelListener(this, views));
      root.setOnClickListener(new ActionClickListener(this, movieId, 0));
      // Left and right focus on a row point back at the row itself, so they cannot leave the list
      // sideways.
      root.setNextFocusLeftId(root.getId());
      root.setNextFocusRightId(root.getId());
      rowsByMovieId.put(movieId, views);
      playlistContainer.addView(root);
      rows.add(root);
    }
    View entryButton = findViewById(R.id.next_movie_button);
    entryButton.setNextFocusUpId(entryButton.getId());
    entryButton.setNextFocusLeftId(entryButton.getId());
    entryButton.setNextFocusRightId(entryButton.getId());
    // Rows are chained vertically: the first row's up goes to the next movie button, and the last
    // row's down points at itself.
    for (int i = 0; i < rows.size(); i++) {
      View row = rows.get(i);
      row.setNextFocusUpId(i == 0 ? entryButton.getId() : rows.get(i - 1).getId());
      row.setNextFocusDownId(i + 1 == rows.size() ? row.getId() : rows.get(i + 1).getId());
    }
    if (!rows.isEmpty()) entryButton.setNextFocusDownId(rows.get(0).getId());
    updatePlaylistRows();
    // Focus is restored only while the panel is visible, first to the next movie button if it had
    // focus, then to the same movie's row, then to the current movie's row.
    if (restore) {
      if (focused == entryButton) entryButton.requestFocus();
      else {
        InfoViews saved = rowsByMovieId.get(focusedTag);
        if (saved == null) saved = rowsByMovieId.get(currentMovieId());
        (saved != null ? saved.layout : entryButton).requestFocus();
      }
    }
  }

  /**
   * Works from the player's queue, or from the previous playlist when the queue is empty; with
   * neither, the count is 0.
   */
  public final void updatePlaylistRows() {
    if (player == null || playlistCountText == null) return;
    String playerCurrentMovieId = isPlaylistEmpty() ? previousMovieId : currentMovieId();
    int playableCount = isPlaylistEmpty() ? (previousPlaylist == null ? 0 : ((List) previousPlaylist.items).size()) : player.S0();
    playlistCountText.setText(
        getResources().getQuantityString(2131427330, playableCount, playableCount));
    movieCounterButton.setText(getString(2131492959, playableCount));
    for (Map.Entry<String, InfoViews> entry : rowsByMovieId.entrySet()) {
      InfoViews views = entry.getValue();
      // Only the current movie's row is activated and shows its label; the other rows keep the
      // label's space as INVISIBLE so all rows keep the same layout.
      boolean current = entry.getKey().equals(playerCurrentMovieId);
      views.layout.setActivated(current);
      views.subtitleText.setText(2131492961);
      views.subtitleText.setVisibility(current ? View.VISIBLE : View.INVISIBLE);
      views.layout.setContentDescription(
          getString(
              current ? 2131492962 : 2131492964,
              views.titleText.getText()));
      applyRowFocusColors(views);
    }
  }

  /**
   * Links the visible, enabled controller buttons in the order of ids, with the ends clamped; for
   * visible [a,b,c], a's left is a and c's right is c.
   */
  public final void updateFocusChain() {
    View controller = findViewById(R.id.progress_player_control);
    View primary = findViewById(R.id.exo_play_pause);
    int[] ids = {
      2131165279,
      R.id.exo_play_pause,
      2131165257,
      R.id.play_pause_button,
      R.id.movie_counter,
      R.id.fill_mode_button,
      2131165285,
      2131165280
    };
    List<View> visible = new ArrayList<>();
    for (int id : ids) {
      View v = findViewById(id);
      if (v != null && v.getVisibility() == View.VISIBLE && v.isEnabled()) visible.add(v);
    }
    for (int i = 0; i < visible.size(); i++) {
      View v = visible.get(i);
      v.setNextFocusLeftId(visible.get(Math.max(0, i - 1)).getId());
      v.setNextFocusRightId(visible.get(Math.min(visible.size() - 1, i + 1)).getId());
      // Up goes to the time bar only while it is enabled; down on every button points at itself.
      v.setNextFocusUpId(controller.isEnabled() ? controller.getId() : v.getId());
      v.setNextFocusDownId(v.getId());
    }
    controller.setNextFocusUpId(controller.getId());
    controller.setNextFocusDownId(primary.getId());
  }

  /**
   * Fills in the error text and shows the overlay with the player controls disabled; its buttons
   * can take focus only while the playlist panel is hidden.
   */
  public static void showErrorOverlay(MainActivity activity, String message, String detail) {
    ((TextView) activity.findViewById(R.id.menu_title)).setText(message);
    ((TextView) activity.findViewById(R.id.menu_wifi)).setText(detail);
    activity.menuOverlay.setVisibility(View.VISIBLE);
    activity.disablePlayerControls();
    ((ViewGroup) activity.menuOverlay).setDescendantFocusability(
        activity.controlsView.getVisibility() == View.VISIBLE
            ? ViewGroup.FOCUS_BLOCK_DESCENDANTS
            : ViewGroup.FOCUS_AFTER_DESCENDANTS);
    View retry = activity.findViewById(R.id.menu_retry);
    e_2 basePlayer = activity.player;
    // Retry is offered only when S0() is positive.
    retry.setVisibility(
        basePlayer != null && basePlayer.S0() > 0
            ? View.VISIBLE : View.GONE);
    // Focus moves to retry, or to exit when retry is hidden, but only when the playlist panel is
    // not shown.
    if (activity.controlsView.getVisibility() != View.VISIBLE) {
      (retry.getVisibility() == View.VISIBLE ? retry : activity.findViewById(R.id.menu_exit)).requestFocus();
    }
  }

  /**
   * Moves by direction from U() and ignores steps past either end, so U() at 0 with direction -1
   * does nothing; the -1 position makes playMovie use the stored position.
   */
  public final void skipMovie(int direction) {
    int index = player.U() + direction;
    if (index < 0 || index >= player.S0()) return;
    playMovie(-1L, player.p0().m(index, player.b, 0L).c.a, false);
  }

  /**
   * The movie id becomes the item id, an empty mime type becomes null, and a null url gives an
   * item with no local configuration.
   */
  public static K_2 toMediaItem(MediaEntry item) {
    s.x_2 clipping = new s.x_2();
    A_2 drm = new A_2();
    List streamKeys = Collections.EMPTY_LIST;
    s.C_2 liveConfig = new s.C_2();
    G_2 requestMetadata = G_2.d;
    String id = item.id;
    String mimeType = item.mimeType;
    String url = item.url;
    Uri uri = url == null ? null : Uri.parse(url);
    M_2 metadataBuilder = new M_2();
    metadataBuilder.a = item.title;
    N_2 metadata = new N_2(metadataBuilder);
    if (mimeType.isEmpty()) {
      mimeType = null;
    }
    ArrayList subtitles = new ArrayList<>();
    for (SubtitleTrack track : item.tracks) {
      I_2 subtitle = new I_2(Uri.parse(track.url));
      // Subtitle ids are prefixed with the marker that subtitleIdFromTrackId looks for when it
      // reads a track id back.
      subtitle.g = "bravitor-subtitle:".concat(track.id);
      subtitle.f = track.label;
      subtitle.b = s.Q_2.l(track.mimeType);
      subtitles.add(new J_2(subtitle));
    }
    ImmutableList subtitleList = ImmutableList.copyOf(subtitles);
    k_2.r(drm.b == null || drm.a != null);
    F_2 localConfig =
        uri != null
            ? new F_2(
                uri,
                mimeType,
                drm.a != null ? new B_2(drm) : null,
                null,
                streamKeys,
                null,
                subtitleList,
                -9223372036854775807L)
            : null;
    return new K_2(id, new z_2(clipping), localConfig, new D_2(liveConfig), metadata, requestMetadata);
  }

  /**
   * ZOOM fills the screen and crops the picture, FIT shows the whole picture inside the view; the
   * button text and description switch with it.
   */
  public final void setFillVideo(boolean fill) {
    fillVideo = fill;
    playerView.setResizeMode(
        fill
            ? AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            : AspectRatioFrameLayout.RESIZE_MODE_FIT);
    fillModeButton.setText(
        fill ? 2131492976 : 2131492974);
    fillModeButton.setContentDescription(
        getString(
            fill ? 2131492977 : 2131492975));
  }

  /**
   * Starts tracking the current movie with no subtitle known yet; when there is a movie, the
   * choice is still to be applied and not yet published, then a reconcile is scheduled.
   */
  public final void refreshCurrentMovie() {
    String movieId = currentMovieId();
    trackedMovieId = movieId;
    trackedSubtitleId = null;
    applyingSubtitleChoice = movieId != null;
    subtitleIdPublished = movieId == null;
    scheduleRefresh();
  }

  public final boolean isPlaylistEmpty() {
    e_2 basePlayer = player;
    return basePlayer == null || basePlayer.S0() == 0;
  }

  /**
   * Cancels any pending reconcile and clears both subtitle maps and the tracking state, then
   * retakes the parameter snapshot from the current player, if there is one.
   */
  public final void resetSession() {
    mainHandler.removeCallbacks(subtitleReconcileTask);
    movieCaches.subtitleChoices.clear();
    movieCaches.defaultSubtitles.clear();
    trackedMovieId = null;
    trackedSubtitleId = null;
    applyingSubtitleChoice = false;
    subtitleIdPublished = true;
    Q_2 current = player;
    trackSelectionParameters = current != null ? current.x0() : null;
  }

  /**
   * Finds the movie by a linear scan of the queue and throws if it is absent.
   */
  public final void playMovie(long initialPosition, String id, boolean controls) {
    int match = -1;
    for (int i = 0; i < player.S0(); i++) {
      if (player.p0().m(i, player.b, 0L).c.a.equals(id)) {
        match = i;
        break;
      }
    }
    if (match < 0) throw new IllegalArgumentException("This movie is no longer in the TV playlist");
    errorCode = null;
    boolean alreadyCurrent = id.equals(currentMovieId());
    boolean ended = player.A() == 4;
    // The seek is skipped only when controls is true, the movie is already current and playback
    // has not ended, so choosing the current movie from the controls resumes it instead of
    // restarting it; a negative initialPosition means the stored position.
    if (!controls || !alreadyCurrent || ended) {
      ignoringPlaybackEvents = true;
      try {
        player.W0(
            match,
            initialPosition < 0L ? positionStore.x(id) : initialPosition,
            false);
      } finally {
        ignoringPlaybackEvents = false;
      }
    }
    if (player.A() == 1) player.b();
    player.P();
    if (controls) {
      // Choosing a movie from the panel closes the panel.
      controlsView.setVisibility(View.GONE);
    }
    showPlayback(controls);
    updatePlaylistRows();
  }

  /**
   * Rounds to the nearest pixel, so 18 dp at density 2.0 is 36 px and at density 1.5 is 27 px.
   */
  public final int dpToPx(int dp) {
    return Math.round(dp * getResources().getDisplayMetrics().density);
  }

  /**
   * Turns a file name into a display title. "The.Movie.2019.1080p.WEBRip.mkv" loses ".mkv",
   * becomes "The Movie 2019 1080p WEBRip", and the year rule cuts it to "The Movie".
   * "Show.Name.S01E02.720p.mkv" becomes "Show Name S01E02 720p", the tag rule cuts it to "Show
   * Name", and the code is added back, giving "Show Name · S01E02".
   */
  public static String formatMovieTitle(String filename) {
    if (filename == null || filename.isEmpty()) return "";
    String title = filename.replaceFirst(
        "(?i)\\.(?:mp4|mkv|mov|m4v|avi|webm|wmv|mpg|mpeg|ts|m2ts|mts|vob|ogv|3gp|flv)$", "");
    String spaced = title.replaceAll("[._]+", " ").trim();
    // The first SxxEyy code is kept in upper case so it can be added back after the tag rule
    // strips it.
    Matcher episode = Pattern.compile("(?i)\\bS\\d{1,2}E\\d{1,3}(?:E\\d{1,3})?\\b").matcher(spaced);
    String code = episode.find() ? episode.group().toUpperCase(Locale.US) : null;
    // True only when the input had no known extension, no '_' and no '.', meaning it already uses
    // spaces.
    boolean separatorsOnly = title.equals(filename) && filename.indexOf('_') < 0 && filename.indexOf('.') < 0;
    // A space-separated name without release tags is kept whole, so "Movie Name 1999" keeps its
    // year; every other name is cut at the first year from 1900 to 2099.
    if (separatorsOnly
        && !Pattern.compile(
                "(?i)\\s+(?:S\\d{1,2}E\\d{1,3}|\\d{3,4}p|WEBRip|WEB[ -]?DL|Blu[ -]?Ray|BDRip|BRRip|HDRip|HDTV|DVDRip|REMUX|x26[45]|h[ -]?26[45]|HEVC|AVC|AAC|DDP|DTS)\\b.*$")
            .matcher(spaced)
            .find()) {
      title = spaced;
    } else {
      title = spaced.replaceFirst("\\s+(?:19|20)\\d{2}\\b.*$", "");
    }
    title = title.replaceFirst(
            "(?i)\\s+(?:S\\d{1,2}E\\d{1,3}|\\d{3,4}p|WEBRip|WEB[ -]?DL|Blu[ -]?Ray|BDRip|BRRip|HDRip|HDTV|DVDRip|REMUX|x26[45]|h[ -]?26[45]|HEVC|AVC|AAC|DDP|DTS)\\b.*$",
            "")
        .replaceAll("\\s+", " ").trim();
    // If stripping removed everything, the spaced form is used instead.
    if (title.isEmpty()) title = spaced;
    // The episode code is appended only when the title does not already contain it.
    return code == null || title.toUpperCase(Locale.US).contains(code) ? title : title + " · " + code;
  }

  /**
   * Returns the first site-local IPv4 address on an up, non-loopback interface, in enumeration
   * order; it returns null when there is none or when the enumeration throws.
   */
  public static String findLocalAddress() {
    try {
      for (NetworkInterface networkInterface :
          Collections.list(NetworkInterface.getNetworkInterfaces())) {
        if (!networkInterface.isUp() || networkInterface.isLoopback()) continue;
        for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
          if (address instanceof Inet4Address && address.isSiteLocalAddress()) {
            return address.getHostAddress();
          }
        }
      }
    } catch (Exception ignored) {
    }
    return null;
  }

  /**
   * Reads a subtitle id back from a player track id built by toMediaItem.
   */
  public static String subtitleIdFromTrackId(MediaEntry entry, String trackId) {
    String subtitleId = null;
    if (trackId != null) {
      // Skips numeric "n:" prefixes in front of the subtitle marker.
      int start = 0;
      boolean valid = true;
      // Accepts the marker alone or behind any number of all-digit "n:" segments. For example,
      // "bravitor-subtitle:en" and "3:12:bravitor-subtitle:en" both give "en". A non-digit segment, an
      // empty segment such as a leading ':', a missing marker, or an empty id after it all yield
      // no id.
      while (!trackId.startsWith("bravitor-subtitle:", start)) {
        int colon = trackId.indexOf(':', start);
        // A colon at start, or no colon at all, stops the scan with no id.
        if (colon <= start) {
          valid = false;
          break;
        }
        for (; start < colon; start++) {
          if (trackId.charAt(start) < '0' || trackId.charAt(start) > '9') {
            valid = false;
            break;
          }
        }
        if (!valid) {
          break;
        }
        // Skips past the all-digit segment and its colon and checks for the marker again.
        start = colon + 1;
      }
      if (valid) {
        String rest = trackId.substring(start + "bravitor-subtitle:".length());
        if (!rest.isEmpty()) {
          subtitleId = rest;
        }
      }
    }
    // Even a well-formed id is returned only if the entry has a track with that id.
    return entry.hasTrack(subtitleId) ? subtitleId : null;
  }

  /**
   * A row with focus inside it gets pure white text; otherwise the title and the label use their
   * softer idle colours.
   */
  public static void applyRowFocusColors(InfoViews views) {
    boolean focused = views.layout.hasFocus();
    views.titleText.setTextColor(Color.parseColor(focused ? "#FFFFFF" : "#F5F4EF"));
    views.subtitleText.setTextColor(Color.parseColor(focused ? "#FFFFFF" : "#B6B7AE"));
  }

}
