package services;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;

import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/**
 * Keeps the notification listener behind the unread badges bound: update() asks the system to
 * bind it again when the user has granted notification access.
 */
public final class AppService {
    private static AppService instance;
    public final Context context;

    private AppService(Context context) {
        this.context = context;
    }

    public static synchronized AppService getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the single instance holds on to no activity.
            instance = new AppService(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Does nothing while notification access is off.
     */
    public final void update() {
        ComponentName component = new ComponentName(context, MyNotificationService.class);
        // This secure setting lists the granted listeners as flattened component names; a
        // substring match finds this app's listener among them.
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (enabled != null && enabled.contains(component.flattenToString())) {
            NotificationListenerService.requestRebind(component);
        }
    }
}
