// Stand-in for OkHttp's Task (shrunk name d1.b_2): the connection pool's named cleanup task.
package d1;

public final class b_2 {
  private final app.playlist.Playlist pool;
  private final String name;

  public b_2(app.playlist.Playlist pool, String name) {
    this.pool = pool;
    this.name = name;
  }
}
