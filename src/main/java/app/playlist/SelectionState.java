package app.playlist;

/**
 * A track selection together with the entry it was made on.
 */
public final class SelectionState {
    public final int trackIndex;
    public final int formatIndex;
    public final int groupIndex;
    public final MediaEntry mediaEntry;

    /**
     * Takes groupIndex first, unlike the field order; watch argument order at call sites.
     */
    public SelectionState(int groupIndex, int trackIndex, int formatIndex, MediaEntry mediaEntry) {
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
        this.formatIndex = formatIndex;
        this.mediaEntry = mediaEntry;
    }
}
