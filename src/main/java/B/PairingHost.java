package B;

/**
 * What PairingTokenStore reaches: the activity and its SharedPreferences.
 */
public final class PairingHost {
    public final Object activity;
    public final Object preferences;
    public final int kind;

    public PairingHost(Object activity, Object preferences, int kind) {
        this.activity = activity;
        this.preferences = preferences;
        this.kind = kind;
    }
}
