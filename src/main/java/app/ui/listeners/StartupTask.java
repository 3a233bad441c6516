/*
 * Consent callback whose completion branch is picked by the mode given at construction: mode 0
 * reads MyApplication.appWidgetManager and any other mode reads
 * LiveWallpaperActivity.LIVE_WALL_URL, each into a local.
 */
package app.ui.listeners;

import app.consent.ConsentCallback;
import android.appwidget.AppWidgetManager;

import zennotec.launcher.orbitui.ui.MyApplication;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;

public final class StartupTask implements ConsentCallback {
    public final int mode;

    public StartupTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onConsentDone() {
        switch (mode) {
            case 0 -> {
                AppWidgetManager x = MyApplication.appWidgetManager;
            }
            default -> {
                String x = LiveWallpaperActivity.LIVE_WALL_URL;
            }
        }
    }
}
