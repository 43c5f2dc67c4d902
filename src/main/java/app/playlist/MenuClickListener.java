/*
 * Dispatches menu clicks on an action code fixed at construction. Action 0 opens a confirmation
 * dialog for clearing pairings and wires its confirm, show and dismiss listeners. Action 2 calls
 * X0(5, 0) and hides the menu, but only with a player whose S0() is nonzero. Action 3 resets
 * playback and 5 shows player controls. Actions 1, 4 and any other code show the playlist overlay.
 */
package app.playlist;

import android.app.AlertDialog;
import android.view.View;

import app.bravitor.receiver.MainActivity;
import app.bravitor.receiver.R;

public final class MenuClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int action;

    public MenuClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // Cancel has no listener and only dismisses; only the positive button clears
                // pairings.
                AlertDialog d = new AlertDialog.Builder(activity).setTitle(R.string.clear_pairing).setPositiveButton(R.string.clear_pairing, new ClearDialogClickListener(activity)).setNegativeButton(android.R.string.cancel, null).create();
                d.setOnShowListener(new DialogShowListener(d));
                d.setOnDismissListener(new DialogDismissListener(activity));
                d.show();
                break;
            }
            case 1:
                activity.showPlaylistOverlay();
                break;
            case 2: {
                U.e_2 p = activity.player;
                if (p != null && p.S0() != 0) {
                    activity.player.X0(5, 0L);
                    activity.hideMenuOverlay();
                }
                break;
            }
            case 3:
                activity.resetPlaybackState();
                break;
            case 4:
                activity.showPlaylistOverlay();
                break;
            case 5:
                activity.showPlayerControls();
                break;
            default:
                activity.showPlaylistOverlay();
                break;
        }
    }

}
