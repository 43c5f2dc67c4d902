package app.playlist;

import B.DeviceSelectionCallback;

import app.bravitor.receiver.MainActivity;

/**
 * Remembers the name of the active audio decoder and forgets it on release,
 * but only if it is still the same decoder.
 */
public final class DeviceSelectionListener implements DeviceSelectionCallback {
    public final MainActivity activity;

    public DeviceSelectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void setTargetName(String name) {
        // Last call wins; a later clearTargetName with an earlier decoder's name leaves this one in
        // place.
        activity.audioDecoderName = name;
    }

    /**
     * name must not be null, since equals is called on it.
     */
    @Override
    public final void clearTargetName(String name) {
        // a later decoder may already have set its own name: only clear our own
        if (name.equals(activity.audioDecoderName)) activity.audioDecoderName = null;
    }
}
