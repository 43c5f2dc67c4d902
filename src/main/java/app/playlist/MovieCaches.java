package app.playlist;

import java.util.HashMap;

/**
 * Subtitle state per movie id: the chosen subtitle id (null for off) and the playlist's default.
 */
public final class MovieCaches {
    public final HashMap<String, String> subtitleChoices = new HashMap<>();
    public final HashMap<String, String> defaultSubtitles = new HashMap<>();

    /**
     * Records the movie's chosen subtitle id, or null for off. An id the movie does not offer is
     * recorded as off.
     */
    public final void selectSubtitle(MediaEntry movie, String subtitleId) {
        subtitleChoices.put(movie.id, movie.hasTrack(subtitleId) ? subtitleId : null);
    }
}
