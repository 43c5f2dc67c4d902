/*
 * Runs a small HTTP/1.1 command endpoint that takes one JSON request per connection from
 * local-network peers and passes validated commands to a CommandDispatcher. start binds the socket
 * and starts a listener thread. handleClient handles one connection: it reads the head and body
 * itself, checks the Origin header, the rate limit and the PIN or pairing token, and validates the
 * command body. It then writes a single JSON response through writeResponse. Failed
 * authentications are counted per address in attemptsByHost, which the synchronized isRateLimited
 * and recordAttempt share, and close stops the server socket, the worker pool and every tracked
 * connection.
 */
package app.playlist;

import core.CommandDispatcher;
import core.DeferredAction;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

// Local-network command channel. Requests are bounded and authenticated
// before side effects. One request per connection: every response carries
// "Connection: close" and the declared Content-Length delimits the body.
public final class CommandServer implements AutoCloseable {
    // Preferred port, bound on all interfaces; an OS-assigned port is the fallback.
    private static final int PREFERRED_PORT = 8090;

    /**
     * Commands that must arrive as POST and go to the dispatcher; /status and /pair are matched
     * separately in handleClient.
     */
    public static final HashSet ALLOWED_COMMANDS = new HashSet<>(Arrays.asList(
        "/load", "/playlist", "/select", "/subtitle",
        "/next", "/previous", "/play", "/pause", "/seek", "/volume", "/stop"));

    /**
     * The PIN is encoded once as UTF-8, so each check compares bytes with MessageDigest.isEqual,
     * whose time does not depend on where the bytes first differ.
     */
    public final byte[] pinBytes;
    public final PairingTokenStore tokens;
    public final CommandDispatcher dispatcher;
    public final ServerSocket serverSocket;
    /**
     * Volatile, so the false written by close is visible to other threads without locking.
     */
    public volatile boolean running = true;
    /**
     * Two core threads and at most four, with idle extras retired after 30 seconds; under the
     * default abort policy, work beyond four running and 16 queued tasks is rejected with
     * RejectedExecutionException.
     */
    public final java.util.concurrent.ThreadPoolExecutor executor = new java.util.concurrent.ThreadPoolExecutor(2, 4, 30L, TimeUnit.SECONDS,
        new ArrayBlockingQueue(16), new NamedThreadFactory(0));
    // Failed pairing attempts per remote address, in insertion order; guarded by this.
    public final LinkedHashMap attemptsByHost = new LinkedHashMap();
    // Live connections, closed by close().
    public final Set openSockets = Collections.synchronizedSet(new HashSet());

    /**
     * Takes a server socket that is already bound; pin must not be null, since it is encoded at
     * once.
     */
    public CommandServer(String pin, PairingTokenStore tokens, CommandDispatcher dispatcher, ServerSocket server) {
        this.pinBytes = pin.getBytes(StandardCharsets.UTF_8); this.tokens = tokens; this.dispatcher = dispatcher;
        this.serverSocket = server;
    }

    // Decodes a peer-supplied controller name and drops control characters.
    // Returns null when nothing survives.
    public static String sanitizeName(String raw) {
        if (raw == null) return null;
        try {
            // Decoding turns %XX escapes and plus signs into characters, so "Living%20Room"
            // becomes "Living Room"; a malformed escape throws IllegalArgumentException, which
            // yields null.
            String decoded = java.net.URLDecoder.decode(raw, "UTF-8");
            StringBuilder out = new StringBuilder();
            // At most 64 code points are kept after filtering and before trimming, so surrounding
            // spaces count toward the limit and the result can be shorter.
            decoded.codePoints().filter(new ControlCharFilter())
                .limit(64L)
                .forEach(out::appendCodePoint);
            String name = out.toString().trim();
            // A name made only of spaces or filtered characters comes back as null rather than
            // empty.
            return name.isEmpty() ? null : name;
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) { return null; }
    }

    // Binds the command channel and starts its accept loop.
    public static CommandServer start(String pin, PairingTokenStore tokens, CommandDispatcher dispatcher)
            throws IOException {
        // Created unbound so address reuse can be set before binding, which lets a restart take
        // the port while old connections linger in TIME_WAIT.
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        // If the preferred port cannot be bound, fall back to an OS-assigned one.
        try {
            // The wildcard address listens on every interface; peers are filtered per request in
            // handleClient.
            server.bind(new InetSocketAddress(PREFERRED_PORT));
        } catch (IOException e) {
            server.close();
            // The port-0 constructor binds at once to a free port picked by the OS, so the real
            // port is then only known from serverSocket.getLocalPort().
            server = new ServerSocket(0);
        }
        CommandServer channel = new CommandServer(pin, tokens, dispatcher, server);
        // The channel goes to a DeferredAction on its own named thread; start returns without
        // waiting for it.
        new Thread(new DeferredAction(13, channel), "BraviTor-listener").start();
        return channel;
    }

    @Override public final void close() {
        // Cleared before the socket is closed, so a loop testing running already sees shutdown
        // when accept fails.
        running = false;
        try { serverSocket.close(); } catch (IOException ignored) {}
        // shutdownNow interrupts running handlers and drops queued ones.
        executor.shutdownNow();
        // Iterating a synchronized set requires holding its lock; without it, a concurrent remove
        // in handleClient could throw ConcurrentModificationException.
        synchronized (openSockets) {
            for (Socket s : (Set<Socket>) openSockets) { try { s.close(); } catch (IOException ignored) {} }
            openSockets.clear();
        }
    }

    /**
     * Limited only while the record is younger than 30 seconds and holds at least ten failures:
     * ten failures between 0 s and 9 s make a request at 20 s get 429, while one at 30 s passes
     * because the bucket has expired.
     */
    public synchronized boolean isRateLimited(String ip) {
        AttemptRecord r = (AttemptRecord) attemptsByHost.get(ip);
        return r != null && System.nanoTime() - r.timestamp < TimeUnit.SECONDS.toNanos(30) && r.attempts >= 10;
    }

    public synchronized void recordAttempt(String ip) {
        long now = System.nanoTime(); AttemptRecord r = (AttemptRecord) attemptsByHost.get(ip);
        // Starts a fresh bucket with count 1 when the address is new or its bucket is at least 30
        // seconds old; otherwise the count grows.
        if (r == null || now - r.timestamp >= TimeUnit.SECONDS.toNanos(30)) {
            // At 256 entries the first key in insertion order is dropped to bound memory; putting
            // an existing address again keeps its original position.
            if (attemptsByHost.size() >= 256) attemptsByHost.remove(attemptsByHost.keySet().iterator().next());
            attemptsByHost.put(ip, new AttemptRecord(now));
        } else r.attempts++;
    }

    // Handles one request per socket; the body is read strictly by Content-Length.
    public void handleClient(Socket socket) {
        try {
            try (socket) {
                try {
                    // Peers outside the local network get 403 before anything is read.
                    if (!MediaUtils.isLocalNetworkAddress(socket.getInetAddress())) {
                        writeResponse(socket, 403, errorBody("Local-network connections only"));
                        return;
                    }
                    InputStream in = new BufferedInputStream(socket.getInputStream());
                    ByteArrayOutputStream headOut = new ByteArrayOutputStream();
                    // Read the head up to the blank line (CR LF CR LF).
                    byte[] end = {13, 10, 13, 10};
                    // match counts how much of CR LF CR LF has been seen; a mismatching CR
                    // restarts it at 1, not 0, so "\r\n\r\r\n\r\n" still ends on its last byte.
                    int match = 0, d;
                    while (match < 4) {
                        d = in.read();
                        // If the stream ends before the blank line, the socket is closed with no
                        // response.
                        if (d < 0) return;
                        // Checked before writing, so the head, terminator included, is capped at
                        // 16384 bytes.
                        if (headOut.size() >= 16384) throw new BadRequestException("Request headers are too large");
                        headOut.write(d);
                        if (d == end[match]) match++;
                        else match = d == 13 ? 1 : 0;
                    }
                    // split drops the trailing empty strings left by the blank line, so head holds
                    // the request line followed only by header lines.
                    String[] head = headOut.toString(StandardCharsets.US_ASCII.name()).split("\r\n");
                    // The line needs exactly three space-separated parts, so a path containing a
                    // space, or a doubled space, fails.
                    String[] first = head[0].split(" ");
                    if (first.length != 3 || !first[2].startsWith("HTTP/1."))
                        throw new BadRequestException("Invalid HTTP request");
                    HashMap requestHeaders = new HashMap();
                    for (int i = 1; i < head.length; i++) {
                        int c = head[i].indexOf(':');
                        if (c <= 0) throw new BadRequestException("Invalid HTTP header");
                        // Names are lowercased with Locale.ROOT so the lookups below ignore case
                        // and locale; a repeated name, even one differing only in case, is
                        // rejected instead of one value winning.
                        if (requestHeaders.put(head[i].substring(0, c).trim().toLowerCase(java.util.Locale.ROOT),
                                        head[i].substring(c + 1).trim()) != null)
                            throw new BadRequestException("Duplicate HTTP header");
                    }
                    // Browsers attach Origin to cross-origin and POST fetches; any request
                    // carrying it is refused before authentication and without counting an
                    // attempt.
                    if (requestHeaders.containsKey("origin")) {
                        writeResponse(socket, 403, errorBody("Use the Fast TV app to control this receiver")); return;
                    }
                    String remote = socket.getInetAddress().getHostAddress();
                    // Checked before credentials, so even a correct PIN is refused while the
                    // address is limited.
                    if (isRateLimited(remote)) { writeResponse(socket, 429, errorBody("Too many pairing attempts. Try again in 30 seconds.")); return; }
                    String pin = (String) requestHeaders.get("x-bravitor-pin");
                    if (pin == null) pin = "";
                    // When a token header is present it is the only credential checked, and the
                    // PIN header is ignored.
                    boolean paired = requestHeaders.containsKey("x-bravitor-token");
                    boolean authorized = paired ? tokens.isPaired((String) requestHeaders.get("x-bravitor-token")) : MessageDigest.isEqual(pinBytes, pin.getBytes(StandardCharsets.UTF_8));
                    // Only failures are recorded; a successful request neither resets nor adds to
                    // the count.
                    if (!authorized) { recordAttempt(remote); writeResponse(socket, 401, errorBody("Enter the six-digit code shown on your TV")); return; }
                    String command = first[1];
                    boolean pairing = command.equals("/pair");
                    if (pairing) {
                        if (!first[0].equals("POST")) { writeResponse(socket, 405, errorBody("Use POST for this command")); return; }
                        // Pairing needs the PIN itself, so a token-authorized request cannot mint
                        // another token.
                        if (requestHeaders.containsKey("x-bravitor-token")) { writeResponse(socket, 401, errorBody("Enter the six-digit code shown on your TV")); return; }
                        writeResponse(socket, 200, new JSONObject().put("token", tokens.generateToken())); return;
                    }
                    if (!ALLOWED_COMMANDS.contains(command) && !command.equals("/status")) {
                        writeResponse(socket, 404, errorBody("Unknown command"));
                        return;
                    }
                    // /status must be GET and every other allowed command POST; anything else gets
                    // 405.
                    if (!(command.equals("/status") ? first[0].equals("GET") : first[0].equals("POST"))) {
                        writeResponse(socket, 405, errorBody("Use " + (command.equals("/status") ? "GET" : "POST") + " for this command")); return;
                    } if (requestHeaders.containsKey("transfer-encoding")) throw new BadRequestException("Chunked requests are not supported");
                    int length;
                    // A missing Content-Length means an empty body; a value that is not numeric or
                    // does not fit an int becomes a 400.
                    try { length = Integer.parseInt(requestHeaders.containsKey("content-length") ? (String) requestHeaders.get("content-length") : "0"); }
                    catch (NumberFormatException e) { throw new BadRequestException("Invalid Content-Length"); }
                    // Caps the allocation below at 1 MiB.
                    if (length < 0 || length > 1_048_576) throw new BadRequestException("Request body is too large");
                    byte[] bodyBytes = new byte[length];
                    // read may return fewer bytes than asked for, so the loop resumes at offset
                    // until all length bytes arrive; an early end of stream is a 400.
                    for (int offset = 0; offset < length;) { d = in.read(bodyBytes, offset, length - offset); if (d < 0) throw new BadRequestException("Incomplete request body"); offset += d; }
                    // An empty body becomes an empty object so the has checks below work the same
                    // way; malformed JSON throws JSONException, answered with 400.
                    JSONObject body = length == 0 ? new JSONObject() : new JSONObject(new String(bodyBytes, StandardCharsets.UTF_8));
                    // A playlist is required for /playlist and optional for /load; getJSONObject
                    // throws when the key is missing or is not an object.
                    Playlist playlist =
                            command.equals("/playlist") || (command.equals("/load") && body.has("playlist"))
                                    ? Playlist.fromJson(body.getJSONObject("playlist")) : null;
                    // The url is normalized whenever it is given, and is also required when /load
                    // comes without a playlist, where getString throws if it is absent; a playlist
                    // with no items is refused.
                    if (command.equals("/load")) { if (body.has("url") || playlist == null) body.put("url", MediaUtils.toLocalHttpUrl(body.getString("url"))); if (playlist != null && ((List) playlist.items).isEmpty()) throw new BadRequestException("Choose a movie before starting playback"); }
                    if (command.equals("/select")) { Playlist.requireNonBlankText(body.get("itemId"), "Movie ID"); if (body.has("position")) Playlist.parseResumePositionMillis(body.get("position")); }
                    // subtitleId must be present, but an explicit JSON null is accepted and means
                    // subtitles off.
                    if (command.equals("/subtitle")) { if (!body.has("subtitleId")) throw new BadRequestException("Choose a subtitle or null for Off"); if (!body.isNull("subtitleId")) Playlist.requireNonBlankText(body.get("subtitleId"), "Subtitle ID"); if (body.has("itemId")) Playlist.requireNonBlankText(body.get("itemId"), "Movie ID"); if (body.has("playlistId")) Playlist.requireNonBlankText(body.get("playlistId"), "Playlist ID"); }
                    // Only requests that passed every check reach the dispatcher; the controller
                    // name is sanitized and may be null.
                    writeResponse(socket, 200, dispatcher.dispatch(command, body, playlist, sanitizeName((String) requestHeaders.get("x-bravitor-controller"))));
                } catch (Exception e) {
                    // InvalidPlaylistException is tested first and maps to 409.
                    // BadRequestException falls into the IllegalArgumentException branch as a 400,
                    // TimeoutException maps to 503, and anything else becomes a 400 with its
                    // message or a fallback.
                    if (e instanceof InvalidPlaylistException) writeResponse(socket, 409, errorBody(e.getMessage()));
                    else if (e instanceof IllegalArgumentException || e instanceof JSONException) writeResponse(socket, 400, errorBody(e.getMessage()));
                    else if (e instanceof TimeoutException) writeResponse(socket, 503, errorBody("TV is busy. Try again."));
                    else writeResponse(
                        socket, 400, errorBody(e.getMessage() == null ? "Could not complete command" : e.getMessage()));
                }
            }
        } catch (IOException ignored) {
        } finally {
            // Runs even after an I/O failure, so a finished connection is no longer tracked for
            // close().
            openSockets.remove(socket);
        }
    }

    public static JSONObject errorBody(String message) {
        JSONObject b = new JSONObject();
        // A null message is replaced, so the error key is always present.
        try { b.put("error", message == null ? "Invalid request" : message); }
        catch (JSONException ignored) { throw new IllegalStateException(ignored); }
        return b;
    }

    public static void writeResponse(Socket s, int status, JSONObject body) throws IOException {
        byte[] payload = body.toString().getBytes(StandardCharsets.UTF_8);
        // Any status without its own phrase, such as 400, is labeled Bad Request.
        String reason = status == 200 ? "OK" : status == 401 ? "Unauthorized"
                : status == 403 ? "Forbidden" : status == 404 ? "Not Found"
                : status == 405 ? "Method Not Allowed" : status == 409 ? "Conflict"
                : status == 429 ? "Too Many Requests" : status == 503 ? "Service Unavailable"
                : "Bad Request";
        // Content-Length counts UTF-8 bytes, not characters: {"error":"é"} is 13 characters but 14
        // bytes.
        String head = "HTTP/1.1 " + status + " " + reason + "\r\nContent-Type: application/json; charset=utf-8\r\n"
                + "Content-Length: " + payload.length + "\r\nCache-Control: no-store\r\nConnection: close\r\n\r\n";
        s.getOutputStream().write(head.getBytes(StandardCharsets.US_ASCII)); s.getOutputStream().write(payload); s.getOutputStream().flush();
    }

}
