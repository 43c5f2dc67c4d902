// Stand-in for Media3's Player.Listener (shrunk name s.Z_2), with the methods the app implements.
package s;

public interface Z_2 {
  // onEvents, after each batch of changes
  default void E(Y_2 events) {}

  // onIsPlayingChanged
  default void P(boolean isPlaying) {}

  // onTrackSelectionParametersChanged
  default void m(q0_2 parameters) {}

  // onPlaybackStateChanged: 1 idle, 2 buffering, 3 ready, 4 ended
  default void y(int playbackState) {}

  // onTracksChanged
  default void o(s0_2 tracks) {}

  // onPositionDiscontinuity: 0 automatic transition, 1 seek, 4 remove
  default void O(int reason, a0_2 oldPosition, a0_2 newPosition) {}

  // onMediaItemTransition: 1 automatic, 2 seek, 3 playlist changed
  default void k(int reason, K_2 mediaItem) {}

  // onPlayerError
  default void c(U_2 error) {}
}
