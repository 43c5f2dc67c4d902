// Stand-in for OkHttpClient.Builder (shrunk name a1.p_2): h, follow redirects; i, follow SSL
// redirects; r, s, the connect and read timeouts in ms.
package a1;

public final class p_2 {
  public boolean h = true;
  public boolean i = true;
  public int r = 10_000;
  public int s = 10_000;
}
