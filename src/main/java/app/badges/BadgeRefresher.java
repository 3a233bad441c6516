package app.badges;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Tells the open screens that show unread badges to draw them again: the home icons, the app
 * drawer and the categories.
 */
public final class BadgeRefresher {

    private BadgeRefresher() {
    }

    public static void refreshBadges(Context context) {
        // Local broadcasts stay inside this app's process. Each method only sends its action; the
        // receivers do the redraw.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("load_home_icons"));
    }

    public static void updateBadgeViews(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("all_apps_load"));
    }

    public static void notifyBadgeChange(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("reload_cat"));
    }
}
