// Stand-in for Media3's ListenerSet (shrunk name v.s_2). Listeners are called in the order added,
// on the thread that sends; an event sent from inside a listener call is queued behind the ones
// under way. When an iteration-finished callback is given, each listener gets it once after a
// batch (posted at the front of the handler's queue) with the events it heard.
package v;

import android.os.Handler;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class s_2 {
  private final CopyOnWriteArrayList<Holder> holders = new CopyOnWriteArrayList<>();
  private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
  private final Handler handler;
  private final BiConsumer<Object, Set<Integer>> iterationFinished;
  private final Runnable finishIteration = this::finishIteration;
  private boolean flushing;
  private boolean finishPosted;
  private boolean released;

  public s_2(Handler handler, BiConsumer<Object, Set<Integer>> iterationFinished) {
    this.handler = handler;
    this.iterationFinished = iterationFinished;
  }

  // add
  public void a(Object listener) {
    if (!released) holders.add(new Holder(listener));
  }

  public void remove(Object listener) {
    for (Holder holder : holders) {
      if (holder.listener.equals(listener)) {
        holder.released = true;
        holders.remove(holder);
      }
    }
  }

  public void queue(int event, Consumer<Object> call) {
    List<Holder> targets = new ArrayList<>(holders);
    queue.add(
        () -> {
          for (Holder holder : targets) {
            if (holder.released) continue;
            if (iterationFinished != null) holder.events.add(event);
            call.accept(holder.listener);
          }
        });
  }

  public void flush() {
    if (queue.isEmpty() || flushing) return;
    if (iterationFinished != null && !finishPosted) {
      finishPosted = true;
      handler.postAtFrontOfQueue(finishIteration);
    }
    flushing = true;
    try {
      while (!queue.isEmpty()) queue.poll().run();
    } finally {
      flushing = false;
    }
  }

  // sendEvent
  public void e(int event, Consumer<Object> call) {
    queue(event, call);
    flush();
  }

  // release: no listener is called afterwards
  public void d() {
    released = true;
    for (Holder holder : holders) holder.released = true;
    holders.clear();
    queue.clear();
    handler.removeCallbacks(finishIteration);
  }

  private void finishIteration() {
    finishPosted = false;
    for (Holder holder : holders) {
      if (holder.released || holder.events.isEmpty()) continue;
      Set<Integer> events = new LinkedHashSet<>(holder.events);
      holder.events.clear();
      iterationFinished.accept(holder.listener, events);
    }
  }

  private static final class Holder {
    final Object listener;
    final Set<Integer> events = new LinkedHashSet<>();
    boolean released;

    Holder(Object listener) {
      this.listener = listener;
    }
  }
}
