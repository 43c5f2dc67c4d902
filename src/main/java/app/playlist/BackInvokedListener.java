/*
 * Forwards a system back gesture, delivered through OnBackInvokedCallback, to the activity's
 * handleBack and keeps no state of its own.
 */
package app.playlist;

import android.window.OnBackInvokedCallback;

import app.bravitor.receiver.MainActivity;

public final class BackInvokedListener implements OnBackInvokedCallback {
    public final MainActivity activity;

    public BackInvokedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackInvoked() {
        this.activity.handleBack();
    }

}
