/*
 * Clears all paired-controller token hashes when the dialog button is pressed, then saves the
 * empty store.
 */
package app.playlist;

import android.content.DialogInterface;

import app.bravitor.receiver.MainActivity;

public final class ClearDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ClearDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PairingTokenStore store = this.activity.pairedControllers;
        // The lock keeps clear and persist together for any code that also synchronizes on the
        // store.
        synchronized (store) {
            store.pairedTokenHashes.clear();
            store.persist();
        }
    }

}
