package app.util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** App broadcasts that tell the open screens to refresh. */
public final class RefreshBroadcasts {
    /**
     * Holds only static senders; no instances.
     */
    private RefreshBroadcasts() {
    }

    /**
     * The action string must match the receiver's IntentFilter exactly. LocalBroadcastManager
     * delivers only within this process, and only to receivers registered through it.
     */
    private static void send(Context context, String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    /** Home icons. */
    public static void reloadHomeIcons(Context context) {
        send(context, "load_home_icons");
    }

    /** Scan the installed apps again. */
    public static void rescanApps(Context context) {
        send(context, "redo_pinfo");
    }

    /** The all-apps list. */
    public static void reloadAllApps(Context context) {
        send(context, "all_apps_load");
    }

    /** The categories. */
    public static void reloadCategories(Context context) {
        send(context, "reload_cat");
    }

    /** The top and bottom widgets of the home page. */
    public static void reloadTopBottomWidgets(Context context) {
        send(context, "load_top_bottom");
    }

    /** The contacts shown in search. */
    public static void reloadSearchContacts(Context context) {
        send(context, "contacts_broadcast");
    }

    /** The main screen's background and colours. */
    public static void reloadMainScreen(Context context) {
        send(context, "main_activity_changes");
    }

    /** The widgets page. */
    public static void reloadWidgetsPage(Context context) {
        send(context, "widget_apply_change");
    }

    /** The dialer's contacts. */
    public static void reloadDialerContacts(Context context) {
        send(context, "load_contacts_dialer");
    }

    /** Asks the accessibility service to perform an action: "lock", "power" or "notification". */
    public static void requestAccessibilityAction(Context context, String key) {
        // This is sent like the refresh broadcasts, but on its own action "do_stuff".
        Intent intent = new Intent("do_stuff");
        intent.putExtra("key", key);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
