/*
 * Starts the pairing command server and reports the outcome on the main handler, tagged with the
 * session generation captured at construction. Action 0 starts the server, looks up a local
 * address and posts a ServiceRegisterRunnable. Action 1 shows a pairing failure, but only while
 * the activity is started in that same generation.
 */
package app.playlist;

import android.os.Handler;

import app.bravitor.receiver.MainActivity;
import app.bravitor.receiver.R;

public final class ServerStartRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;
    public final int sessionGeneration;

    public ServerStartRunnable(MainActivity activity, int sessionGeneration, int action) {
        this.action = action;
        this.activity = activity;
        this.sessionGeneration = sessionGeneration;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                int rid = this.sessionGeneration;
                MainActivity act = this.activity;
                Handler h = act.mainHandler;
                try {
                    // Both the start and the address lookup finish before anything is posted, so a
                    // failure in either posts the failure action instead of registration.
                    CommandServer cs = CommandServer.start(act.pairingPin, act.pairedControllers, new PairingCallback(rid, 2, act));
                    String addr = MainActivity.findLocalAddress();
                    h.post(new ServiceRegisterRunnable(act, rid, cs, addr, 0));
                } catch (Exception e) {
                    // Any failure is reported through action 1 with the same session generation.
                    h.post(new ServerStartRunnable(act, rid, 1));
                }
                break;
            }
            default: {
                MainActivity act = this.activity;
                // A stopped activity or a newer generation leaves the views untouched.
                if (!act.started || act.sessionGeneration != this.sessionGeneration) break;
                act.statusText.setText(R.string.pairing_failed);
                act.hintText.setText(R.string.retry_after_closing_other_apps);
                break;
            }
        }
    }

}
