/*
 * Unchecked exception that validateReplacement throws, with a message, when it rejects a
 * replacement playlist.
 */
package app.playlist;

public final class InvalidPlaylistException extends IllegalArgumentException {
  public InvalidPlaylistException(String message) {
    super(message);
  }
}
