/*
 * Holds one subtitle's id, label, URL, MIME type and language in final fields, all set once by the
 * constructor.
 */
package app.playlist;

/** One subtitle a movie offers. language may be null. */
public final class SubtitleTrack {
    public final String id;
    public final String label;
    public final String url;
    public final String mimeType;
    public final String language;

    public SubtitleTrack(String id, String label, String url, String mimeType, String language) {
        this.id = id;
        this.label = label;
        this.url = url;
        this.mimeType = mimeType;
        this.language = language;
    }
}
