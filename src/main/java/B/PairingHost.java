package B;

/**
 * What PairingTokenStore reaches: f is the activity and g its SharedPreferences.
 */
public final class PairingHost {
    public final Object f;
    public final Object g;
    public final int kind;

    public PairingHost(Object f, Object g, int kind) {
        this.f = f;
        this.g = g;
        this.kind = kind;
    }
}
