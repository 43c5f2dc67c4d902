// Stand-in for Media3's MediaItem.LiveConfiguration.Builder (shrunk name s.C_2).
package s;

public final class C_2 {}
