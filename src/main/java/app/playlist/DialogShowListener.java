package app.playlist;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.bravitor.receiver.MainActivity;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;

    public DialogShowListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // Cancel gets focus so a stray OK press on the remote does not clear all pairings.
        this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).requestFocus();
    }

}
