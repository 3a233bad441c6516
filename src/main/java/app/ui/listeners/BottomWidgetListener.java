/*
 * Saves the bottom widget choice from a radio group in the settings dialog and tells the launcher
 * to reload. The choice is written under two preference keys, and a local load_top_bottom
 * broadcast follows. About 300 ms later, a DeferredActionRunnable in mode 0 closes the AppDialog
 * held in listener.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.Handler;
import android.widget.RadioGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.ui.misc.AppDialog;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;

public final class BottomWidgetListener implements RadioGroup.OnCheckedChangeListener {
    public final AppDialog listener;
    public final SettingsPage page;

    public BottomWidgetListener(SettingsPage settingsPage, AppDialog appDialog) {
        this.page = settingsPage;
        this.listener = appDialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Any id other than bottom_widget_two maps to type 1, so a cleared selection (checkedId
        // -1) also stores 1.
        int widgetType = checkedId == R.id.bottom_widget_two ? 2 : 1;
        SettingsPage settingsPage = this.page;
        MainActivity.getPrefs(settingsPage.activity).edit().putInt("bottom_widget_type", widgetType).apply();
        // The same choice is mirrored as a boolean that is true only for type 2, so code reading
        // either key sees the same selection.
        MainActivity.getPrefs(settingsPage.activity).edit().putBoolean("use_bottom_widget_two", widgetType == 2).apply();
        LocalBroadcastManager.getInstance(settingsPage.activity).sendBroadcast(new Intent("load_top_bottom"));
        // Mode 0 casts its target back to BottomWidgetListener and dismisses listener, so the
        // dialog stays open for 300 ms after the reload broadcast.
        new Handler().postDelayed(new DeferredActionRunnable(this, 0), 300L);
    }
}
