/*
 * Handles a click in one of two ways, picked by the action code fixed at construction, and casts
 * payload to match. Action 0 treats payload as an item id String and either plays it or records a
 * pending play request. Any other action treats payload as SharedPreferences and toggles
 * fill-video. A mismatched action and payload fails with ClassCastException on click.
 */
package app.playlist;

import android.content.SharedPreferences;
import android.view.View;

import app.bravitor.receiver.MainActivity;

import java.util.UUID;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;
    public final Object payload;

    public ActionClickListener(MainActivity activity, Object payload, int action) {
        this.action = action;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                String key = (String) payload;
                if (!activity.isPlaylistEmpty()) {
                    activity.playMovie(-1L, key, true);
                } else {
                    // With an empty playlist nothing can play yet, so a new random request id and
                    // the item id are stored; CommandCallable reports them as playRequest.
                    activity.playRequestId = UUID.randomUUID().toString();
                    activity.playRequestItemId = key;
                    // Removing before posting keeps one pending timeout, so each click restarts
                    // the 30 s countdown.
                    activity.mainHandler.removeCallbacks(activity.playRequestTimeoutTask);
                    activity.mainHandler.postDelayed(activity.playRequestTimeoutTask, 30000L);
                    activity.showPlayerControls();
                    activity.updateStatusViews();
                }
                break;
            }
            default: {
                SharedPreferences s = (SharedPreferences) payload;
                // The flag is toggled first, and the new value is then saved under fillVideo.
                activity.setFillVideo(!activity.fillVideo);
                s.edit().putBoolean("fillVideo", activity.fillVideo).apply();
                break;
            }
        }
    }

}
