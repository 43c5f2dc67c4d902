// Stand-in for Media3's ExoPlayerImpl (shrunk name A.Q_2): a player without renderers. It keeps the
// queue, index, position, state, play-when-ready, volume and track selection, opens each item's URL
// over HTTP on the playback thread (b0_2) and tells its listeners (n, s.Z_2) what changed, on the
// main thread, at the moments Media3 does. While playing, it ends the current item by itself when
// the position reaches a known duration (playToEnd). Other fields are the ones the release
// sequence in MainActivity.onStop tears down.
package A;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import androidx.media3.decoder.ffmpeg.FfmpegLibrary;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import s.K_2;
import s.U_2;
import s.Y_2;
import s.Z_2;
import s.a0_2;
import s.k0;
import s.l0_2;
import s.m0_2;
import s.q0_2;
import s.r0_2;
import s.s0_2;
import s.u_2;

public final class Q_2 extends U.e_2 {
  private static final long TIME_UNSET = -9223372036854775807L;
  private static final s0_2 NO_TRACKS = new s0_2(ImmutableList.of());

  public final a_2 z = new a_2();
  public final w1_2 A_3 = new w1_2();
  public final x1_2 B_3 = new x1_2();
  public g_2 F;
  public final v.C_2 E;
  public final b0_2 m;
  public final v.s_2 n;
  public final v.G_2 k;
  public final K.d_2 v_3 = new K.g_2();
  public final B.h_2 t;
  public y0_2 r0 = new y0_2();
  public Surface V;
  public u.c_2 g0 = u.c_2.d;
  public boolean k0;
  public float d0 = 1f;

  private final v.B_2 clock = new v.B_2();
  private final String audioDecoderName;
  private final ArrayList<Slot> queue = new ArrayList<>();
  private k0 timeline;
  private int index;
  private long positionMs;
  private long positionRealtimeMs;
  private boolean playWhenReady;
  private q0_2 parameters =
      new J.k_2(Set.of(), 0, ImmutableList.of(), false, ImmutableMap.of());
  private Slot loaded; // the item whose URL answered 2xx, while it is current
  private int loadToken;
  private s.d_2 audioAttributes;
  private boolean handleAudioFocus;
  // Due at the current item's end; a released player (k0) ends nothing.
  private final Runnable endOfItem = () -> { if (!k0) playToEnd(); };

  public Q_2(t_2 builder) {
    Looper looper = Looper.getMainLooper();
    k = new v.G_2(new Handler(looper));
    n = new v.s_2(k.a, (listener, events) -> ((Z_2) listener).E(new Y_2(events)));
    t = new B.h_2(looper);
    m = new b0_2(this, ((H.q_2) builder.d.get()).dataSourceFactory, clock);
    ((K.g_2) v_3).c.e.add(new K.c_2(k.a, t));
    E = new v.C_2(this, k);
    n.a(E.b);
    // The FFmpeg extension is the only audio decoder here; it is used when extensions are on.
    audioDecoderName =
        builder.renderersFactory.f != 0 && FfmpegLibrary.isAvailable() ? "ffmpeg" : null;
  }

  // ---- plain members the app calls ----

  // verifyApplicationThread
  public void z1() {
    if (Looper.myLooper() != k.a.getLooper()) {
      throw new IllegalStateException("Player is accessed on the wrong thread.");
    }
  }

  // setAudioAttributes
  public void N(s.d_2 audioAttributes, boolean handleAudioFocus) {
    this.audioAttributes = audioAttributes;
    this.handleAudioFocus = handleAudioFocus;
  }

  // removeListener
  public void J0(Z_2 listener) {
    n.remove(listener);
  }

  // removeSurfaceCallbacks: no surface holder or texture view is ever attached
  public void p1() {}

  // maskPlaybackState
  public static y0_2 k1(y0_2 playbackInfo, int playbackState) {
    y0_2 copy = playbackInfo.a();
    copy.p = playbackInfo.p;
    copy.state = playbackState;
    return copy;
  }

  // setVolume
  public void K0(float volume) {
    float clamped = Math.max(0f, Math.min(1f, volume));
    if (clamped == d0) return;
    d0 = clamped;
    n.e(22, listener -> {});
  }

  // ---- state ----

  // getPlaybackState
  public int A() {
    return r0.state;
  }

  // getPlayWhenReady
  public boolean t() {
    return playWhenReady;
  }

  @Override
  public int U() {
    return index;
  }

  // getCurrentPosition
  public long P0() {
    return position();
  }

  public long getDuration() {
    Slot slot = currentSlot();
    return slot == null ? TIME_UNSET : v.J_2.P(slot.durationUs);
  }

  @Override
  public k0 p0() {
    if (timeline == null) {
      List<K_2> items = new ArrayList<>();
      long[] durationsUs = new long[queue.size()];
      for (int i = 0; i < queue.size(); i++) {
        items.add(queue.get(i).item);
        durationsUs[i] = queue.get(i).durationUs;
      }
      timeline = new k0(items, durationsUs);
    }
    return timeline;
  }

  // getTrackSelectionParameters
  public q0_2 x0() {
    return parameters;
  }

  // setTrackSelectionParameters
  public void k0(q0_2 parameters) {
    if (parameters.equals(this.parameters)) return;
    Snapshot old = new Snapshot();
    this.parameters = parameters;
    n.queue(19, listener -> ((Z_2) listener).m(parameters));
    emit(old, -1, -1, false, null);
  }

  // getCurrentTracks: one text group per subtitle configuration of the loaded current item, its
  // format id being the configuration's id; selected when a text override names it.
  public s0_2 C() {
    Slot slot = currentSlot();
    if (slot == null || slot != loaded || slot.item.b == null || slot.item.b.g == null) {
      return NO_TRACKS;
    }
    boolean textDisabled = parameters.I.contains(3);
    List<r0_2> groups = new ArrayList<>();
    for (Object configuration : slot.item.b.g) {
      l0_2 group = new l0_2(3, new u_2(((s.J_2) configuration).g));
      m0_2 override = parameters.H.get(group);
      boolean selected = !textDisabled && override != null && override.b.contains(0);
      groups.add(new r0_2(group, new boolean[] {selected}));
    }
    return new s0_2(ImmutableList.copyOf(groups));
  }

  // ---- playback ----

  // prepare
  public void b() {
    if (A() != 1) return;
    Snapshot old = new Snapshot();
    freeze();
    if (currentSlot() == null) {
      setState(4);
    } else {
      setState(2);
      startLoad();
    }
    emit(old, -1, -1, false, null);
  }

  // stop: idle, keeping the queue and position
  public void o() {
    Snapshot old = new Snapshot();
    freeze();
    leaveCurrentItem();
    setState(1);
    emit(old, -1, -1, false, null);
  }

  @Override
  public void g(boolean playWhenReady) {
    if (this.playWhenReady == playWhenReady) return;
    Snapshot old = new Snapshot();
    freeze();
    this.playWhenReady = playWhenReady;
    emit(old, -1, -1, false, null);
  }

  @Override
  public void W0(int mediaItemIndex, long positionMs, boolean isRepeatingCurrentItem) {
    if (mediaItemIndex < 0) throw new IllegalArgumentException();
    if (!queue.isEmpty() && mediaItemIndex >= queue.size()) return;
    Snapshot old = new Snapshot();
    freeze();
    boolean sameItem = mediaItemIndex == index && currentSlot() != null;
    index = mediaItemIndex;
    setPosition(positionMs);
    if (!sameItem) {
      currentItemChanged();
    } else if (A() == 4) {
      if (loaded == currentSlot()) {
        setState(3);
      } else {
        setState(2);
        startLoad();
      }
    }
    emit(old, 1, 2, false, null);
  }

  /**
   * Plays the current item to its end. The next item follows with an automatic transition; after
   * the last item the state is 4 (ENDED). Does nothing unless buffering or ready.
   */
  private void playToEnd() {
    int state = A();
    if ((state != 2 && state != 3) || currentSlot() == null) return;
    Snapshot old = new Snapshot();
    freeze();
    long durationMs = getDuration();
    long endMs = durationMs != TIME_UNSET ? durationMs : positionMs;
    old.positionMs = endMs;
    if (index < queue.size() - 1) {
      index++;
      setPosition(0);
      currentItemChanged();
      emit(old, 0, 1, false, null);
    } else {
      if (loaded != currentSlot()) {
        loadToken++; // an answer still on its way is for an item that has ended
        m.cancel();
      }
      setPosition(endMs);
      setState(4);
      emit(old, -1, -1, false, null);
    }
  }

  // ---- the queue ----

  @Override
  public void n0(List mediaItems) {
    d(mediaItems, 0, TIME_UNSET);
  }

  // setMediaItems(items, startIndex, startPositionMs)
  public void d(List mediaItems, int startIndex, long startPositionMs) {
    if (startIndex < 0 || (!mediaItems.isEmpty() && startIndex >= mediaItems.size())) {
      throw new IllegalStateException("Illegal seek position " + startIndex);
    }
    Snapshot old = new Snapshot();
    freeze();
    queue.clear();
    for (Object item : mediaItems) queue.add(new Slot((K_2) item));
    timeline = null;
    index = startIndex;
    setPosition(startPositionMs);
    currentItemChanged();
    emit(old, old.slot != null ? 4 : -1, 3, true, null);
  }

  // addMediaItems(index, items)
  public void p(int index, List mediaItems) {
    if (index < 0) throw new IllegalArgumentException();
    if (mediaItems.isEmpty()) return;
    Snapshot old = new Snapshot();
    freeze();
    int at = Math.min(index, queue.size());
    List<Slot> added = new ArrayList<>();
    for (Object item : mediaItems) added.add(new Slot((K_2) item));
    boolean wasEmpty = queue.isEmpty();
    queue.addAll(at, added);
    timeline = null;
    if (wasEmpty) {
      if (this.index >= queue.size()) this.index = 0;
      currentItemChanged();
    } else if (this.index >= at) {
      this.index += added.size();
    }
    emit(old, -1, 3, true, null);
  }

  // moveMediaItem(currentIndex, newIndex)
  public void h0(int currentIndex, int newIndex) {
    if (currentIndex < 0 || newIndex < 0) throw new IllegalArgumentException();
    if (currentIndex >= queue.size()) return;
    newIndex = Math.min(newIndex, queue.size() - 1);
    if (currentIndex == newIndex) return;
    Snapshot old = new Snapshot();
    Slot current = currentSlot();
    queue.add(newIndex, queue.remove(currentIndex));
    timeline = null;
    index = queue.indexOf(current);
    emit(old, -1, -1, true, null);
  }

  // replaceMediaItem: an item with the same URL and subtitles is updated in place (no transition);
  // any other replaces the old one (added after it, then the old one removed), as Media3 does.
  public void H(int index, K_2 mediaItem) {
    if (index < 0) throw new IllegalArgumentException();
    if (index > queue.size()) return;
    if (index < queue.size() && sameSource(queue.get(index).item, mediaItem)) {
      Snapshot old = new Snapshot();
      queue.get(index).item = mediaItem;
      timeline = null;
      emit(old, -1, -1, true, null);
      return;
    }
    int end = Math.min(index + 1, queue.size());
    p(end, ImmutableList.of(mediaItem));
    remove(index, end);
  }

  // removeMediaItem
  public void s0(int index) {
    remove(index, index + 1);
  }

  // clearMediaItems
  public void v() {
    remove(0, Integer.MAX_VALUE);
  }

  // ---- internals ----

  private void remove(int from, int to) {
    if (from < 0 || to < from) throw new IllegalArgumentException();
    int size = queue.size();
    to = Math.min(to, size);
    if (from >= size || from == to) return;
    Snapshot old = new Snapshot();
    freeze();
    boolean currentRemoved = index >= from && index < to;
    queue.subList(from, to).clear();
    timeline = null;
    if (!currentRemoved) {
      if (index >= to) index -= to - from;
      emit(old, -1, -1, true, null);
      return;
    }
    int state = A();
    // Removing the current item and everything after it ends playback.
    boolean ends = state != 1 && state != 4 && to == size && index >= queue.size();
    index = from < queue.size() ? from : 0;
    setPosition(0);
    if (ends) {
      leaveCurrentItem();
      setState(4);
    } else {
      currentItemChanged();
    }
    emit(old, 4, 3, true, null);
  }

  // The current item is another one now: drop the old one and, when prepared, load the new one.
  private void currentItemChanged() {
    leaveCurrentItem();
    if (A() == 1) return;
    if (currentSlot() == null) {
      setState(4);
    } else {
      setState(2);
      startLoad();
    }
  }

  // Releases the current item's decoder and cancels its load.
  private void leaveCurrentItem() {
    t.audioDecoderReleased();
    loaded = null;
    loadToken++;
    m.cancel();
  }

  private void startLoad() {
    Slot slot = currentSlot();
    loaded = null;
    m.open(++loadToken, slot.item.b == null ? null : slot.item.b.a);
  }

  // Called on the main thread with the answer of load number token. errorCode 0 means 2xx.
  void loadFinished(int token, int errorCode, long durationUs, Exception cause) {
    if (k0 || token != loadToken) return; // released, or the item is no longer current
    Slot slot = currentSlot();
    if (slot == null) return;
    Snapshot old = new Snapshot();
    freeze();
    if (errorCode == 0) {
      boolean durationKnown = durationUs != TIME_UNSET;
      if (durationKnown) {
        slot.durationUs = durationUs;
        timeline = null;
      }
      loaded = slot;
      if (audioDecoderName != null) t.audioDecoderInitialized(audioDecoderName);
      if (A() == 2) setState(3);
      emit(old, -1, -1, durationKnown, null);
    } else {
      U_2 error = new U_2("Source error", cause, errorCode);
      leaveCurrentItem();
      setState(1);
      emit(old, -1, -1, false, error);
    }
  }

  private Slot currentSlot() {
    return index < queue.size() ? queue.get(index) : null;
  }

  private boolean isPlaying() {
    return playWhenReady && A() == 3;
  }

  // The position advances with SystemClock.elapsedRealtime while playing, up to a known duration.
  private long position() {
    long position = positionMs + (isPlaying() ? clock.a() - positionRealtimeMs : 0);
    long durationMs = getDuration();
    return durationMs != TIME_UNSET ? Math.min(position, durationMs) : position;
  }

  // Fixes the position before anything that changes whether it advances.
  private void freeze() {
    positionMs = position();
    positionRealtimeMs = clock.a();
  }

  private void setPosition(long positionMs) {
    this.positionMs = positionMs == TIME_UNSET ? 0 : Math.max(0, positionMs);
    positionRealtimeMs = clock.a();
  }

  private void setState(int state) {
    freeze();
    r0 = k1(r0, state);
  }

  private static boolean sameSource(K_2 a, K_2 b) {
    s.F_2 x = a.b;
    s.F_2 y = b.b;
    if (x == null || y == null || !x.a.equals(y.a)) return false;
    List<?> xs = x.g == null ? List.of() : x.g;
    List<?> ys = y.g == null ? List.of() : y.g;
    if (xs.size() != ys.size()) return false;
    for (int i = 0; i < xs.size(); i++) {
      s.J_2 p = (s.J_2) xs.get(i);
      s.J_2 q = (s.J_2) ys.get(i);
      if (!java.util.Objects.equals(p.g, q.g) || !java.util.Objects.equals(p.a, q.a)) return false;
    }
    return true;
  }

  // Tells the listeners what changed since old, in Media3's order, then flushes.
  private void emit(Snapshot old, int discontinuity, int transition, boolean timelineChanged, U_2 error) {
    Snapshot now = new Snapshot();
    if (timelineChanged) n.queue(0, listener -> {});
    if (discontinuity >= 0) {
      a0_2 from = old.info();
      a0_2 to = now.info();
      n.queue(11, listener -> ((Z_2) listener).O(discontinuity, from, to));
    }
    if (transition >= 0 && old.slot != now.slot) {
      K_2 item = now.slot == null ? null : now.slot.item;
      n.queue(1, listener -> ((Z_2) listener).k(transition, item));
    }
    if (error != null) n.queue(10, listener -> ((Z_2) listener).c(error));
    if (!old.tracks.equals(now.tracks)) n.queue(2, listener -> ((Z_2) listener).o(now.tracks));
    if (old.state != now.state) n.queue(4, listener -> ((Z_2) listener).y(now.state));
    if (old.playWhenReady != now.playWhenReady) n.queue(5, listener -> {});
    if (old.playing != now.playing) n.queue(7, listener -> ((Z_2) listener).P(now.playing));
    n.flush();
    scheduleEnd();
  }

  // Re-times the end of the current item: due when the position reaches its known duration.
  private void scheduleEnd() {
    k.a.removeCallbacks(endOfItem);
    long durationMs = getDuration();
    if (isPlaying() && durationMs != TIME_UNSET) {
      k.a.postDelayed(endOfItem, Math.max(0, durationMs - position()));
    }
  }

  private static final class Slot {
    K_2 item;
    long durationUs = TIME_UNSET;

    Slot(K_2 item) {
      this.item = item;
    }
  }

  private final class Snapshot {
    final Slot slot = currentSlot();
    final int index = Q_2.this.index;
    long positionMs = position();
    final int state = A();
    final boolean playWhenReady = Q_2.this.playWhenReady;
    final boolean playing = isPlaying();
    final s0_2 tracks = C();

    a0_2 info() {
      return new a0_2(slot == null ? null : slot.item, index, positionMs);
    }
  }
}
