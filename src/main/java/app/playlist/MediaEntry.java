package app.playlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** Immutable playlist entry with its subtitle tracks. */
public final class MediaEntry {
    public final String id;
    public final String title;
    public final String mimeType;
    public final String url;
    public final long sizeBytes;
    public final List<SubtitleTrack> tracks;
    public final String selectedSubtitleId;
    public final long positionMs;

    public MediaEntry(
        String id,
        String title,
        String mimeType,
        String url,
        long sizeBytes,
        ArrayList<SubtitleTrack> tracks,
        String selectedSubtitleId,
        long positionMs
    ) {
        this.id = id;
        this.title = title;
        this.mimeType = mimeType;
        this.url = url;
        this.sizeBytes = sizeBytes;
        // Copied then wrapped, so later changes to the caller's list do not reach the entry.
        this.tracks = Collections.unmodifiableList(new ArrayList<>(tracks));
        this.selectedSubtitleId = selectedSubtitleId;
        this.positionMs = positionMs;
    }

    /**
     * A null id never matches.
     */
    public final boolean hasTrack(String subtitleId) {
        for (SubtitleTrack track : tracks) {
            if (track.id.equals(subtitleId)) {
                return true;
            }
        }
        return false;
    }

    /** Same id, title, URL and the same tracks, subtitle ids included. */
    public final boolean sameIdentityAs(MediaEntry other) {
        // id, title and url must not be null; MIME type, size, selected subtitle and position are
        // not compared.
        return id.equals(other.id)
            && title.equals(other.title)
            && url.equals(other.url)
            && sameTracksAs(other, true);
    }

    /**
     * Tracks are compared pairwise by index, so the same tracks in another order differ. language
     * may be null on either side.
     */
    public final boolean sameTracksAs(MediaEntry other, boolean withBinding) {
        if (tracks.size() != other.tracks.size()) {
            return false;
        }
        for (int i = 0; i < tracks.size(); i++) {
            SubtitleTrack a = tracks.get(i);
            SubtitleTrack b = other.tracks.get(i);
            // the subtitle id is only compared when withBinding is set
            if (!a.url.equals(b.url) || !a.label.equals(b.label) || withBinding && !a.id.equals(b.id)
                || !a.mimeType.equals(b.mimeType) || !Objects.equals(a.language, b.language)) {
                return false;
            }
        }
        return true;
    }
}
