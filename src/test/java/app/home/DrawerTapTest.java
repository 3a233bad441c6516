/*
 * Builds one app drawer row by hand and feeds its ItemTouchListener a down event and an up event,
 * 50 ms apart at the same point. It then checks which activity the shadow recorded as started. A
 * plain package launches its named component. A package listed under APP_LOCKER starts
 * AppLockerPass with the package name as an extra, and the settings shortcut package starts
 * SettingsPage.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.listeners.AppInfo;
import base.BaseActivity;
import storage.AssistantHolder;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.AppLockerPass;

/** A quick tap on an app drawer row launches that app, a locked one through the lock gate, the built-in rows their screens. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTapTest {

    @Test
    public void quickTapLaunchesTheRowsApp() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        tap(activity, "com.example.mail", "com.example.mail.Inbox");

        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Inbox"),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void lockedAppOpensTheLockGateAndSettingsRowOpensSettings() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Saving the package under APP_LOCKER is what sends the tap through the lock gate.
        new AssistantHolder(activity, 18).putList("APP_LOCKER", Collections.singletonList("com.example.bank"));
        tap(activity, "com.example.bank", "com.example.bank.Main");
        Intent gate = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppLockerPass.class.getName(), gate.getComponent().getClassName());
        assertEquals("com.example.bank", gate.getStringExtra("package_name"));
        // Only the gate is started, and the locked app itself is not launched.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // For the settings shortcut row, an empty class name is passed.
        tap(activity, "orbit_settings_shortcut", "");
        assertEquals(SettingsPage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The fragment is made but never added. So the static handlers and reload task are set by hand
     * before the listener runs.
     */
    private static void tap(BaseActivity activity, String packageName, String className) {
        AppsFragment fragment = new AppsFragment();
        AppsFragment.uiHandler = new Handler(Looper.getMainLooper());
        AppsFragment.updateHandler = new Handler(Looper.getMainLooper());
        AppsFragment.reloadTask = new app.ui.listeners.DeferredActionRunnable(fragment, 23);
        AppInfo app = new AppInfo();
        app.packageName = packageName;
        app.className = className;
        app.user = Process.myUserHandle();
        ArrayList<AppInfo> apps = new ArrayList<>();
        apps.add(app);
        AppListAdapter adapter = new AppListAdapter(fragment, activity, apps, false);
        ConstraintLayout row = new ConstraintLayout(activity);
        AppViewHolder2 holder = new AppViewHolder2(row);
        // rootLayout is set to the same view that is later passed to onTouch.
        holder.rootLayout = row;
        ItemTouchListener listener = new ItemTouchListener(adapter, app, 0, holder, 0);

        // The down event at time 0 and the up event at time 50 both land at (10,10). This makes a
        // short tap with no movement, so it is treated as neither a hold nor a drag.
        listener.onTouch(row, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        listener.onTouch(row, MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
