package app.bravitor.receiver;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity as Android would and talks to its command channel over a real socket. */
final class ReceiverHarness {
  static final ExecutorService CLIENT = Executors.newCachedThreadPool();

  final ActivityController<MainActivity> controller;
  final MainActivity activity;

  ReceiverHarness() {
    // Animations off, as a TV's setting can have them: Robolectric runs an animation by moving its
    // clock, and the idle screen's endless drift would move it by minutes.
    ValueAnimator.setDurationScale(0f);
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    waitFor(() -> activity.pairingServer != null);
  }

  /** Turns the main looper, in step with the clock, until the condition holds (10 s at most). */
  static void waitFor(BooleanSupplier condition) {
    long end = System.nanoTime() + 10_000_000_000L;
    while (!condition.getAsBoolean()) {
      if (System.nanoTime() > end) throw new AssertionError("timed out");
      idle(5);
    }
  }

  /** Moves the clock on by millis, running what falls due, and gives other threads a moment. */
  static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    try {
      Thread.sleep(5);
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }

  String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  int port() {
    return activity.pairingServer.serverSocket.getLocalPort();
  }

  /** Sends a raw request to the channel and returns status and body, turning the looper meanwhile. */
  Response raw(String request) {
    int port = port();
    Future<Response> reply = CLIENT.submit(() -> {
      try (Socket socket = new Socket("127.0.0.1", port)) {
        socket.getOutputStream().write(request.getBytes(StandardCharsets.UTF_8));
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        in.transferTo(all);
        String text = all.toString(StandardCharsets.UTF_8);
        int split = text.indexOf("\r\n\r\n");
        return new Response(Integer.parseInt(text.substring(9, 12)), new JSONObject(text.substring(split + 4)));
      }
    });
    waitFor(reply::isDone);
    try {
      return reply.get();
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  Response send(String method, String path, String headers, String body) {
    byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
    return raw(method + " " + path + " HTTP/1.1\r\nHost: tv\r\n" + headers
        + (bytes.length > 0 ? "Content-Length: " + bytes.length + "\r\n" : "") + "\r\n" + (body == null ? "" : body));
  }

  String pair() {
    Response r = send("POST", "/pair", "X-Bravitor-PIN: " + activity.pairingPin + "\r\n", null);
    if (r.status != 200) throw new AssertionError("pairing failed: " + r.status);
    return r.json.optString("token");
  }

  /** A command with a token, as a paired phone sends it. */
  Response command(String token, String path, Object body) {
    return send(path.equals("/status") ? "GET" : "POST", path, "X-Bravitor-Token: " + token + "\r\n",
        body == null ? null : body.toString());
  }

  static final class Response {
    final int status;
    final JSONObject json;

    Response(int status, JSONObject json) {
      this.status = status;
      this.json = json;
    }
  }

  /**
   * A movie server on 127.0.0.1: every path answers 200 with a 600 s duration, except paths
   * starting with /missing, which answer 404.
   */
  static final class MovieServer implements AutoCloseable {
    final HttpServer server;

    MovieServer() throws IOException {
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/", exchange -> {
        boolean missing = exchange.getRequestURI().getPath().startsWith("/missing");
        exchange.getResponseHeaders().add("X-Content-Duration", "600");
        exchange.sendResponseHeaders(missing ? 404 : 200, -1);
        exchange.close();
      });
      server.start();
    }

    String url(String path) {
      return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
      server.stop(0);
    }
  }
}
