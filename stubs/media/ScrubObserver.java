// Stand-in for Media3's TimeBar.OnScrubListener (readable name media.ScrubObserver).
package media;

public interface ScrubObserver {
  void onScrubStart(Timeline timeBar, long position);

  void onScrubMove(Timeline timeBar, long position);

  void onScrubStop(Timeline timeBar, long position, boolean canceled);
}
