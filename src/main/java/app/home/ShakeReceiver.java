/*
 * On any broadcast, reloads the selected typeface into AppsFragment, rebuilds the category tabs
 * and theme for the given context, and then shakes the category panel.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.ui.listeners.AppUtils;

public final class ShakeReceiver extends BroadcastReceiver {
    public final AppsFragment host;

    public ShakeReceiver(AppsFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AppsFragment.typeface = AppUtils.getSelectedTypeface(context);
        host.addCategoryTabs(context);
        AppsFragment.applyTheme(context);
        // categoryPanel is a static view of AppsFragment, so it must exist when the broadcast
        // arrives.
        YoYo.with(Techniques.Shake).playOn(AppsFragment.categoryPanel);
    }
}
