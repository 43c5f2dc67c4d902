package core;

import app.playlist.Playlist;

import org.json.JSONObject;

/**
 * Runs one authorized command of the command channel and returns the status JSON. Its exceptions
 * reach the channel as themselves, which maps them to HTTP statuses.
 */
public interface CommandDispatcher {
    JSONObject dispatch(String command, JSONObject body, Playlist playlist, String controllerName) throws Exception;
}
