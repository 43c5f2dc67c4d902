// Stand-in for Media3's Player.Events (shrunk name s.Y_2): the events of one batch, by Media3's
// event numbers (0 timeline, 1 item transition, 2 tracks, 4 state, 5 play-when-ready, 7 is
// playing, 10 error, 11 discontinuity, 19 track selection parameters, 22 volume).
package s;

import java.util.Set;

public final class Y_2 {
  private final Set<Integer> events;

  public Y_2(Set<Integer> events) {
    this.events = Set.copyOf(events);
  }

  public boolean contains(int event) {
    return events.contains(event);
  }
}
