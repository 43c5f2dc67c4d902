package app.playlist;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A container and the two TextViews shown in it.
 */
public final class InfoViews {
    /**
     * All three fields are final; the views themselves stay mutable.
     */
    public final LinearLayout layout;
    public final TextView titleText;
    public final TextView subtitleText;

    public InfoViews(LinearLayout layout, TextView titleText, TextView subtitleText) {
        this.layout = layout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
