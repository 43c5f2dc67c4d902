/*
 * Issues pairing tokens and checks presented tokens against SHA-256 hashes of the issued ones; the
 * plaintext token is returned once and is not kept. Hashes load from a comma-separated string in
 * the constructor. generateToken adds a hash, evicts entries beyond 16 and writes the set back to
 * preferences in that same format. generateToken and isPaired share the set under the object's
 * lock.
 */
package app.playlist;

import android.content.SharedPreferences;

import B.PairingHost;

import app.bravitor.receiver.MainActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.LinkedHashSet;
import java.util.Locale;

/**
 * Pairing state. Only the SHA-256 hashes of the issued tokens are kept and
 * stored in the preferences.
 */
public final class PairingTokenStore {
    /**
     * Insertion order makes iterator().next() the oldest hash, and the eviction in generateToken
     * depends on that.
     */
    public final LinkedHashSet<String> pairedTokenHashes = new LinkedHashSet<>();
    public final PairingHost host;

    public PairingTokenStore(String tokens, PairingHost host) {
        this.host = host;
        if (tokens != null) {
            // A null string gives an empty set; entries that are not exactly 64 lowercase hex
            // digits are dropped, and duplicates collapse.
            for (String hash : tokens.split(",")) {
                if (hash.matches("[0-9a-f]{64}")) {
                    pairedTokenHashes.add(hash);
                }
            }
        }
    }

    public final synchronized String generateToken() {
        // 32 random bytes become a 64-character lowercase hex token, the only form isPaired
        // accepts.
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        String token = toHex(bytes);
        pairedTokenHashes.add(sha256Hex(token));
        // With 16 hashes already stored, the 17th token evicts the first one issued.
        while (pairedTokenHashes.size() > 16) { // drop the oldest
            pairedTokenHashes.remove(pairedTokenHashes.iterator().next());
        }
        persist();
        return token;
    }

    public final void persist() {
        StringBuilder sb = new StringBuilder();
        for (String hash : pairedTokenHashes) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(hash);
        }
        String payload = sb.toString();
        PairingHost host = this.host;
        MainActivity activity = (MainActivity) host.activity;
        SharedPreferences prefs = (SharedPreferences) host.preferences;
        // apply writes asynchronously, and the empty-state refresh is posted to mainHandler
        // afterwards.
        prefs.edit().putString("pairedControllers", payload).apply();
        activity.mainHandler.post(activity::updateEmptyState);
    }

    public final synchronized boolean isPaired(String token) {
        // The format check runs before hashing, so null, uppercase or wrong-length tokens are
        // rejected without computing a digest.
        return token != null && token.matches("[0-9a-f]{64}")
            && pairedTokenHashes.contains(sha256Hex(token));
    }

    public static final SecureRandom RANDOM = new SecureRandom();

    public static String sha256Hex(String token) {
        try {
            return toHex(MessageDigest.getInstance("SHA-256").digest(token.getBytes(StandardCharsets.US_ASCII)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // For a byte argument %02x prints the unsigned value, e.g. (byte) -1 gives ff and 10
            // gives 0a, so the result is always twice the input length.
            sb.append(String.format(Locale.ROOT, "%02x", b));
        }
        return sb.toString();
    }
}
