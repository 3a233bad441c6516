package zennotec.launcher.orbitui.ui.receivers;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Accessibility service that the launcher asks, by the local broadcast "do_stuff", to lock the
 * screen, open the power dialog or pull down the notifications; the extra "key" names which.
 */
public class MyAccService extends AccessibilityService {
    public BroadcastReceiver actionReceiver;

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        actionReceiver = new ActionReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, new IntentFilter("do_stuff"));
    }

    /**
     * Returns whether a global action was performed: "lock" (Android 9 and later), "power" or
     * "notification"; any other key does nothing.
     */
    public final boolean performKeyAction(String key) {
        if ("lock".equals(key)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return performGlobalAction(GLOBAL_ACTION_LOCK_SCREEN);
            }
            return false;
        }
        if ("power".equals(key)) {
            return performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
        }
        if ("notification".equals(key)) {
            return performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
        }
        return false;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        super.onDestroy();
    }

    /** Hands the "key" extra of each "do_stuff" broadcast to the service. */
    public static final class ActionReceiver extends BroadcastReceiver {
        public final MyAccService service;

        public ActionReceiver(MyAccService service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            service.performKeyAction(intent.getStringExtra("key"));
        }
    }
}
