/*
 * Starts an app the user picked, through a single static entry point. The call first checks the
 * drawer's two built-in package names and the app-lock list, each of which ends the call early.
 * Otherwise it builds an optional scale-up animation and source bounds from the tapped view. It
 * then launches either through LauncherApps for another user profile, or with an ordinary intent
 * for the current user.
 */
package app.util;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import android.view.View;

import java.util.List;

import app.ui.listeners.AppUtils;
import app.ui.listeners.OnboardingHintRunnable;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.AppLockerPass;

/** Launches an app. */
public final class AppLauncher {
    private AppLauncher() {
    }

    /**
     * Starts the app's activity className, or its launch activity when className is empty, for the
     * given user (null means the current user). The launch grows out of the tapped view, if any.
     * The drawer's built-in rows open the settings page or the customise menu; a locked app goes
     * through the app-lock gate.
     */
    public static void launch(Context context, String packageName, String className, UserHandle user, View view) {
        if ("orbit_settings_shortcut".equals(packageName)) {
            context.startActivity(new Intent(context, SettingsPage.class));
            return;
        }
        if ("orbit_diy_shortcut".equals(packageName)) {
            // The cast requires the context to be a MainActivity; any other context throws
            // ClassCastException here.
            new OnboardingHintRunnable((MainActivity) context, 1).run();
            return;
        }
        if (AppUtils.getAppLockerList(context).contains(packageName)) {
            context.startActivity(new Intent(context, AppLockerPass.class).putExtra("package_name", packageName));
            return;
        }
        Bundle options = null;
        Rect bounds = null;
        if (view != null) {
            // The animation scales up from the whole view, offset zero to its full width and
            // height.
            options = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // The bounds are in screen coordinates: a view at (100, 200) measuring 80 by 90 gives
            // Rect(100, 200, 180, 290).
            bounds = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        }
        // A different profile's app can't be started with a plain intent from this user, so
        // LauncherApps starts it within that profile.
        if (user != null && !user.equals(Process.myUserHandle())) {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            ComponentName component;
            if (className == null || className.isEmpty()) {
                List<LauncherActivityInfo> activities = launcherApps.getActivityList(packageName, user);
                if (activities == null || activities.isEmpty()) {
                    // The package has no launchable activity in that profile, so the call does
                    // nothing.
                    return;
                }
                component = activities.get(0).getComponentName();
            } else {
                component = new ComponentName(packageName, className);
            }
            launcherApps.startMainActivity(component, user, bounds, options);
            return;
        }
        Intent intent;
        if (className == null || className.isEmpty()) {
            // Returns null when the package has no launcher activity; the call then returns
            // without launching.
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return;
            }
        } else {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(packageName, className));
        }
        // NEW_TASK is needed because the context may not be an activity; RESET_TASK_IF_NEEDED
        // makes a relaunch bring up the app's task as a fresh launch would.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setSourceBounds(bounds);
        context.startActivity(intent, options);
    }
}
