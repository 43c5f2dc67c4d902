// Stand-in for OkHttpClient (shrunk name a1.q_2): e, its dispatcher; f, its connection pool. Calls
// go to a real okhttp3.OkHttpClient built from the builder's timeouts and redirect settings,
// running on the dispatcher's executor. That client keeps no idle connections, so no socket of it
// outlives the app's teardown of the pool in f.
package a1;

import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class q_2 implements Call.Factory {
  public final C.G_2 e;
  public final k_2 f;
  private final OkHttpClient client;

  public q_2(p_2 builder) {
    e = new C.G_2();
    f = new k_2();
    client =
        new OkHttpClient.Builder()
            .dispatcher(new Dispatcher(e.c()))
            .connectionPool(new ConnectionPool(0, 1, TimeUnit.SECONDS))
            .connectTimeout(builder.r, TimeUnit.MILLISECONDS)
            .readTimeout(builder.s, TimeUnit.MILLISECONDS)
            .followRedirects(builder.h)
            .followSslRedirects(builder.i)
            .build();
  }

  @Override
  public Call newCall(Request request) {
    return client.newCall(request);
  }
}
