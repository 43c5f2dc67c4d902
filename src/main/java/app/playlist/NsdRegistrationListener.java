/*
 * Shows a long toast with the network_discovery_failed string when service registration fails; the
 * other three callbacks do nothing, and the error code is never examined.
 */
package app.playlist;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.widget.Toast;

import app.bravitor.receiver.MainActivity;
import app.bravitor.receiver.R;

/**
 * Reports a failed network service registration on the main thread.
 */
public final class NsdRegistrationListener implements NsdManager.RegistrationListener {
    public final MainActivity activity;

    public NsdRegistrationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceRegistered(NsdServiceInfo info) {
    }

    @Override
    public final void onRegistrationFailed(NsdServiceInfo info, int errorCode) {
        // The toast is built inside a task posted to mainHandler rather than in the callback
        // itself.
        activity.mainHandler.post(() -> {
            Toast.makeText(activity, activity.getString(R.string.network_discovery_failed), Toast.LENGTH_LONG).show();
        });
    }

    @Override
    public final void onServiceUnregistered(NsdServiceInfo info) {
    }

    @Override
    public final void onUnregistrationFailed(NsdServiceInfo info, int errorCode) {
    }
}
