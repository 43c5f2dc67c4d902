package app.playlist;

// Signals a malformed/over-limit request, answered with 400.
public final class BadRequestException extends IllegalArgumentException {
    /**
     * As an IllegalArgumentException it is also caught by handleClient's 400 branch.
     */
    public BadRequestException(String m) { super(m); }
}
