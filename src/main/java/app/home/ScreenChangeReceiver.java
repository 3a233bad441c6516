/*
 * Reloads the apps in AppsFragment when a broadcast arrives. A nonzero mode also refreshes the
 * shared typeface before the reload and applies the theme after it. Mode 0 only reloads.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.listeners.AppUtils;

public final class ScreenChangeReceiver extends BroadcastReceiver {
    public final int mode;
    public final AppsFragment owner;

    public ScreenChangeReceiver(AppsFragment f, int n) {
        mode = n;
        owner = f;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final int mode = this.mode;
        if (mode != 0) {
            AppsFragment.typeface = AppUtils.getSelectedTypeface(context);
        }
        owner.loadApps();
        if (mode != 0) {
            AppsFragment.applyTheme(context);
        }
    }
}
