// Stand-in for OkHttp's ConnectionPool (shrunk name a1.k_2); e is its RealConnectionPool, which the
// first commit merged into app.playlist.Playlist (its second constructor).
package a1;

public final class k_2 {
  public final Object e = new app.playlist.Playlist(new d1.d_2());
}
