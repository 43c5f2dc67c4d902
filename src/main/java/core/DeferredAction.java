package core;

import app.playlist.CommandServer;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.RejectedExecutionException;

/**
 * Action 13 is the command channel's accept loop: each connection is tracked and handed to the
 * channel's executor. It ends when close() closes the server socket.
 */
public final class DeferredAction implements Runnable {
    public final int action;
    public final Object target;

    public DeferredAction(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        CommandServer channel = (CommandServer) this.target;
        while (channel.running) {
            Socket socket;
            try {
                socket = channel.serverSocket.accept();
            } catch (IOException e) {
                // After close() running is false and the loop ends.
                continue;
            }
            channel.openSockets.add(socket);
            try {
                channel.executor.execute(() -> channel.handleClient(socket));
            } catch (RejectedExecutionException e) {
                // A full executor drops the connection.
                channel.openSockets.remove(socket);
                try { socket.close(); } catch (IOException ignored) {}
            }
        }
    }
}
