// Stand-in for OkHttp's Address (shrunk name a1.a_2): h is the URL it reaches.
package a1;

public final class a_2 {
  public final String h;

  public a_2(String url) {
    this.h = url;
  }
}
