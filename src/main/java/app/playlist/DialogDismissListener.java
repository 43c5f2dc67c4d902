/*
 * Returns focus to the menu button whenever the attached dialog closes, so keyboard or remote
 * focus lands on the menu again.
 */
package app.playlist;

import android.content.DialogInterface;

import app.bravitor.receiver.MainActivity;
import app.bravitor.receiver.R;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.findViewById(R.id.menu_button).requestFocus();
    }

}
