// Stand-in for the part of Media3's AnalyticsListener the app implements (readable name
// B.DeviceSelectionCallback): the audio decoder's name when it starts and when it is released.
package B;

public interface DeviceSelectionCallback {
  void setTargetName(String name);

  void clearTargetName(String name);
}
