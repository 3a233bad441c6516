/*
 * Receives broadcasts and forwards them to the main activity, with the constructor's mode fixing
 * the reaction. Mode 0 scales the home view in, mode 1 reapplies the background style with
 * "local_broad", and any other mode defers a DispatchRunnable by half a second.
 */
package app.ui.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import zennotec.launcher.orbitui.ui.MainActivity;

import app.tasks.DispatchRunnable;

public final class MainBroadcastReceiver extends BroadcastReceiver {

    public final int mode;
    public final MainActivity activity;

    public MainBroadcastReceiver(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The mode is fixed per instance, so the same receiver class serves several registrations
        // without checking the intent's action.
        switch (mode) {
            case 0 -> {
                if (context != null) {
                    activity.animateHomeScale(true);
                }
            }
            case 1 -> {
                if (context != null) {
                    activity.applyBackgroundStyle("local_broad");
                }
            }
            // The no-argument Handler binds to the looper of the thread running onReceive, and the
            // runnable gets this receiver with code 13 after 500 ms.
            default ->
                new Handler().postDelayed(new DispatchRunnable(this, 13), 500);
        }
    }
}
