package app.playlist;

/**
 * One in-place edit of the player's queue. Kinds: 1 insert, 2 move, 3 replace, 4 remove.
 */
public final class PlaylistChange {
    public final int kind;
    public final int fromIndex;
    public final int toIndex;
    public final MediaEntry entry;

    public PlaylistChange(int kind, int fromIndex, int toIndex, MediaEntry entry) {
        this.kind = kind;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        this.entry = entry;
    }
}
