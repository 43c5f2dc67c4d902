package app.playlist;

// Per-IP pairing-failure counter within one 30-second bucket.
public final class AttemptRecord {
    public int attempts; public final long timestamp;
    /**
     * Starts at one because a record is only created by a failure.
     */
    public AttemptRecord(long t) { attempts = 1; timestamp = t; }
}
