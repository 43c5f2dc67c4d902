// Stand-in for Media3's MediaSession.ControllerInfo (shrunk name y0.v_2): a connected controller.
package y0;

public final class v_2 {}
