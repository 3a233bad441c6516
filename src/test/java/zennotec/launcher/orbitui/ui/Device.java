/*
 * Fakes installed apps for the Robolectric tests by filling both the shadow package manager and
 * the shadow LauncherApps, so code that lists apps through either one sees the same app. Each call
 * registers an application, one labelled activity with its intent filters, an icon, and a
 * LauncherApps entry for the current user.
 */
package zennotec.launcher.orbitui.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.os.Process;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** What a phone holds besides the launcher: installed apps, as the package manager and LauncherApps see them. */
final class Device {
    /**
     * Only static helpers live here; the private constructor blocks instances.
     */
    private Device() {}

    /** Installs pkg with one activity cls labelled label that answers MAIN/LAUNCHER and the given actions. */
    static void installApp(Context context, String pkg, String cls, String label, String... actions) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.name = label;
        app.nonLocalizedLabel = label;
        // Marks the app installed and enabled so package manager queries include it.
        app.flags = ApplicationInfo.FLAG_INSTALLED;
        app.enabled = true;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = cls;
        activity.nonLocalizedLabel = label;
        // Exported and enabled, so intent resolution can return this activity.
        activity.exported = true;
        activity.enabled = true;
        activity.applicationInfo = app;
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ComponentName component = new ComponentName(pkg, cls);
        // Registers the component first, then stores this ActivityInfo so the label and flags set
        // above are the ones returned.
        pm.addActivityIfNotPresent(component);
        pm.addOrUpdateActivity(activity);
        // Gives the package an icon so that callers loading it get a drawable.
        pm.setApplicationIcon(pkg, context.getPackageManager().getDefaultActivityIcon());
        // The MAIN action with the LAUNCHER category makes the activity appear in launcher
        // queries.
        IntentFilter launcher = new IntentFilter("android.intent.action.MAIN");
        launcher.addCategory("android.intent.category.LAUNCHER");
        pm.addIntentFilterForActivity(component, launcher);
        for (String action : actions) {
            IntentFilter filter = new IntentFilter(action);
            // Implicit intents passed to startActivity resolve only to activities whose filter has
            // the DEFAULT category.
            filter.addCategory("android.intent.category.DEFAULT");
            pm.addIntentFilterForActivity(component, filter);
        }
        // LauncherActivityInfo has no public constructor, so ReflectionHelpers calls the hidden
        // one with this activity and the current user's handle.
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class,
                        new LauncherActivityInfoInternal(activity, new IncrementalStatesInfo(false, 1f, 0), Process.myUserHandle())));
        // Registered under Process.myUserHandle(), the user the tests run as.
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), launcherInfo);
    }
}
