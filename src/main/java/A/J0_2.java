package A;

import android.media.MediaCodec;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Kind 10 holds keys (e is a HashSet), kind 11 stored positions (e maps a movie id to ms). The
 * MediaCodec constructor makes a codec-input enqueuer.
 */
public final class J0_2 implements F.n_2 {
    public final Object e;

    public J0_2(int kind) {
        this.e = kind == 10 ? new HashSet<>() : new HashMap<>();
    }

    public J0_2(MediaCodec codec) {
        this.e = codec;
    }

    /** The stored position of a movie, or 0 when none is stored. */
    public final long x(String id) {
        Long position = (Long) ((HashMap) e).get(id);
        return position == null ? 0L : position;
    }
}
