package app.playlist;

import app.bravitor.receiver.MainActivity;

import core.CommandDispatcher;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * Runs each command of the channel as a CommandCallable on the activity's main thread and waits
 * for it at most timeoutSeconds.
 */
public final class PairingCallback implements CommandDispatcher {
    public final int sessionGeneration;
    public final int timeoutSeconds;
    public final MainActivity activity;

    public PairingCallback(int sessionGeneration, int timeoutSeconds, MainActivity activity) {
        this.sessionGeneration = sessionGeneration;
        this.timeoutSeconds = timeoutSeconds;
        this.activity = activity;
    }

    @Override
    public final JSONObject dispatch(String command, JSONObject body, Playlist playlist, String controllerName) throws Exception {
        FutureTask<Object> task = new FutureTask<>(
                new CommandCallable(activity, sessionGeneration, controllerName, command, playlist, body));
        activity.mainHandler.post(task);
        try {
            return (JSONObject) task.get(timeoutSeconds, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            // A command answered as busy does not run later.
            task.cancel(false);
            throw e;
        } catch (ExecutionException e) {
            // The callable's own exception reaches CommandServer as itself.
            if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
            throw e;
        }
    }
}
