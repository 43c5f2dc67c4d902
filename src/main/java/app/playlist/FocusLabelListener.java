/*
 * Reacts to focus changes in one of two modes, chosen by the constructor used. The activity
 * constructor sets kind 0, which swaps the player error label between focus and unfocus hints. The
 * InfoViews constructor sets kind 1, which reapplies row focus colors.
 */
package app.playlist;

import android.view.View;
import android.widget.TextView;

import app.bravitor.receiver.MainActivity;
import app.bravitor.receiver.R;

public final class FocusLabelListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public FocusLabelListener(MainActivity activity) {
        this.kind = 0;
        this.target = activity;
    }

    public FocusLabelListener(MainActivity activity, InfoViews views) {
        this.kind = 1;
        this.target = views;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0: {
                MainActivity activity = (MainActivity) this.target;
                // The label is looked up on every change, so it must exist in playerView.
                TextView label = activity.playerView.findViewById(R.id.exo_error_message);
                label.setText(hasFocus ? R.string.playback_focus_hint : R.string.playback_unfocus_hint);
                break;
            }
            default:
                MainActivity.applyRowFocusColors((InfoViews) this.target);
                return;
        }
    }

}
