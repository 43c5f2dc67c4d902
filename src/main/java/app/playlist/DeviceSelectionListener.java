package app.playlist;

import B.DeviceSelectionCallback;

import app.bravitor.receiver.MainActivity;

/**
 * Remembers the name of a connected device and forgets it on disconnect,
 * but only if it is still the same device.
 */
public final class DeviceSelectionListener implements DeviceSelectionCallback {
    public final MainActivity activity;

    public DeviceSelectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void setTargetName(String name) {
        // Last call wins; a later clearTargetName with an earlier device's name leaves this one in
        // place.
        activity.pendingTitle = name;
    }

    /**
     * name must not be null, since equals is called on it.
     */
    @Override
    public final void clearTargetName(String name) {
        // a later device may already have set its own name: only clear our own
        if (name.equals(activity.pendingTitle)) activity.pendingTitle = null;
    }
}
