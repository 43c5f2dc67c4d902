/*
 * Groups thin static wrappers around Android framework calls that pass their arguments straight
 * through, adding fixed values where the framework needs them. No state is kept.
 */
package app.playlist;

import C.g_2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bravitor.receiver.MainActivity;

public abstract class AndroidHelpers {

    @NonNull
    public static PendingIntent createForegroundServiceIntent(@NonNull MainActivity activity, @NonNull Intent service, int flags) {
        // Request code 0 is fixed, so intents differing only in extras resolve to the same
        // PendingIntent and the flags decide how it is updated.
        return PendingIntent.getForegroundService(activity, 0, service, flags);
    }

    @Nullable
    public static Intent registerNotExportedReceiver(@NonNull MainActivity activity, @NonNull g_2 receiver, @NonNull IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED stops broadcasts from other apps reaching this receiver.
        return activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @NonNull
    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder(int gain) {
        return new AudioFocusRequest.Builder(gain);
    }

    public static void enableAutoSizeText(@NonNull TextView textView) {
        // Text scales uniformly between 12 sp and 17 sp in 1 sp steps.
        textView.setAutoSizeTextTypeUniformWithConfiguration(12, 17, 1, TypedValue.COMPLEX_UNIT_SP);
    }

}
