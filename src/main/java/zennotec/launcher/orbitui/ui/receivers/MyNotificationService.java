package zennotec.launcher.orbitui.ui.receivers;

import android.content.Context;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Notification listener that keeps the set of packages with notifications the user can clear,
 * which the app icons read for their unread badge, and asks the home, drawer and category pages
 * to reload when that set changes.
 */
public class MyNotificationService extends NotificationListenerService {
    public static final Set<String> notifiedPackages = Collections.synchronizedSet(new HashSet<>());

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        refreshPackages();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        updatePackages(new HashSet<>());
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        refreshPackages();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        refreshPackages();
    }

    public final void refreshPackages() {
        HashSet<String> packages = new HashSet<>();
        StatusBarNotification[] active;
        try {
            active = getActiveNotifications();
        } catch (Exception e) {
            // Not connected (yet): the current set is kept.
            e.printStackTrace();
            return;
        }
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                if (sbn.isClearable()) {
                    packages.add(sbn.getPackageName());
                }
            }
        }
        updatePackages(packages);
    }

    /** Replaces the set and tells the app, only when the packages differ from the current ones. */
    public final void updatePackages(Set<String> packages) {
        synchronized (notifiedPackages) {
            if (notifiedPackages.equals(packages)) {
                return;
            }
            notifiedPackages.clear();
            notifiedPackages.addAll(packages);
        }
        notifyBadgeViews(this);
    }

    /** Asks the home icons, the app drawer and the category pages to redraw their badges. */
    public static void notifyBadgeViews(Context context) {
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(context);
        broadcaster.sendBroadcast(new Intent("load_home_icons"));
        broadcaster.sendBroadcast(new Intent("all_apps_load"));
        broadcaster.sendBroadcast(new Intent("redo_pinfo"));
        broadcaster.sendBroadcast(new Intent("reload_page"));
    }
}
