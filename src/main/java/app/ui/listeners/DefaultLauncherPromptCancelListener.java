/*
 * Records when the default-launcher prompt is cancelled by writing the current time to the
 * "app_data" preferences under "last_default_launcher_prompt".
 */
package app.ui.listeners;

import android.content.Context;
import android.content.DialogInterface;

import zennotec.launcher.orbitui.ui.MainActivity;

public final class DefaultLauncherPromptCancelListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;

    public DefaultLauncherPromptCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface d) {
        // MainClickListener mode 3 writes the same key when the dialog is closed by its button, so
        // both ways of leaving the prompt leave the same timestamp.
        activity.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit()
                .putLong("last_default_launcher_prompt", System.currentTimeMillis())
                .apply();
    }
}
