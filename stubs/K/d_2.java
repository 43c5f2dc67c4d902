// Stand-in for Media3's BandwidthMeter (shrunk name K.d_2).
package K;

public interface d_2 {}
