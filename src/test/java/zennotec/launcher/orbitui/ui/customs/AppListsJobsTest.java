/*
 * Robolectric tests for three launcher flows: a package-added broadcast making the app drawer
 * rescan, the locked-apps screen, and uninstalling an app. The drawer contents are read from the
 * static AppsFragment.apps list. Stored lists are read and written through AssistantHolder with
 * the same arguments the code under test is expected to use. The uninstall test seeds the home
 * grid, the recents list and the drawer, then checks that each drops the removed package once the
 * system uninstall screen reports success.
 */
package zennotec.launcher.orbitui.ui.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.home.AppsFragment;
import app.ui.listeners.AppInfo;
import storage.AssistantHolder;
import zennotec.launcher.orbitui.ui.MainActivity;

/** Package changes rescan the drawer; the locked-apps list; uninstall prunes what showed the app. */
@RunWith(RobolectricTestRunner.class)
public class AppListsJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void install(String pkg) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = pkg + ".Main";
        info.nonLocalizedLabel = "Maps";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        UserHandle user = Process.myUserHandle();
        // LauncherActivityInfo has no public constructor, so reflection builds one around an
        // internal record that bundles the ActivityInfo, an incremental-install state and the
        // current user.
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class,
                        new LauncherActivityInfoInternal(info, new IncrementalStatesInfo(false, 1f, 0), user)));
        // Registering the activity with the shadow LauncherApps means launcher queries for this
        // user now return it, as they would after a real install.
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(user, launcherInfo);
    }

    /**
     * Iterating a null AppsFragment.apps would throw NullPointerException, which is why the
     * polling loop checks for null before calling this.
     */
    private static boolean listed(String pkg) {
        for (Object app : AppsFragment.apps) {
            // The list is iterated as Object and each element is cast, so any element that is not
            // an AppInfo would throw ClassCastException here.
            if (pkg.equals(((AppInfo) app).packageName)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void installedPackageAppearsInTheDrawerAfterTheRescan() throws Exception {
        // Clears the static MainActivity.prefsCache so a value left by an earlier test does not
        // carry into this activity.
        MainActivity.prefsCache = null;
        // The activity is set up before the package is installed and the broadcast is sent, so
        // whatever it registers during setup is already in place to react.
        Robolectric.buildActivity(MainActivity.class).setup();
        install("com.example.maps");

        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        // Each round advances the main looper's clock by 100 ms and also sleeps 100 ms of real
        // time, so both posted main-thread work and work on other threads can progress. The loop
        // stops as soon as the package is listed, and 50 rounds cap the wait near five seconds.
        for (int i = 0; i < 50 && (AppsFragment.apps == null || !listed("com.example.maps")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        assertTrue(listed("com.example.maps"));
    }

    @Test
    public void lockedAppsListWithoutAPromptOnADeviceWithNoLockScreen() {
        // With one locked package stored and Robolectric's default keyguard reporting no secure
        // lock, the screen should open without a credential request.
        new AssistantHolder(context, 18).putList("APP_LOCKER", Arrays.asList("com.example.a"));

        LockedAppsActivity activity = Robolectric.buildActivity(LockedAppsActivity.class).setup().get();

        // A null result means no credential screen was started for a result, so the single row is
        // built at once.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(1, activity.flowContainer.getChildCount());
    }

    @Test
    public void lockedAppsListAfterTheCredentialAndRemoveUnlocks() {
        // Marking both the keyguard and the device as secure makes the activity request a
        // credential first and hold back the list.
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        new AssistantHolder(context, 18).putList("APP_LOCKER", Arrays.asList("com.example.a", "com.example.b"));
        LockedAppsActivity activity = Robolectric.buildActivity(LockedAppsActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(0, activity.flowContainer.getChildCount());

        // Returning RESULT_OK for the very intent that was started stands in for a successful
        // unlock, after which both stored packages get a row.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(2, activity.flowContainer.getChildCount());

        // The third child of the first row is used as its remove control; clicking it should drop
        // "com.example.a".
        android.view.ViewGroup row = (android.view.ViewGroup) activity.flowContainer.getChildAt(0);
        row.getChildAt(2).performClick();
        // Advancing the main looper one second lets posted or delayed work from the click run
        // before the stored list and the row count are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(Arrays.asList("com.example.b"), new AssistantHolder(context, 18).getList("APP_LOCKER"));
        assertEquals(1, activity.flowContainer.getChildCount());
        // The add button is expected to finish the screen.
        activity.addButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uninstallAsksTheSystemThenClearsTheAppsPlaces() {
        AssistantHolder store = new AssistantHolder(context, 18);
        // The home grid holds the doomed app in its first slot and the launcher itself in the
        // second, so the test can tell whether the slot is blanked or the list is shortened.
        store.putList("home_apps_list", Arrays.asList("TAG_APP//com.example.gone", "TAG_APP//" + context.getPackageName()));
        // The recents entry for the removed app carries a "//Main" suffix, so the match must be on
        // the package part before "//" and not on the whole string.
        store.putList("RECENT_APPS", Arrays.asList("com.example.other", "com.example.gone//Main"));
        AppInfo gone = new AppInfo();
        gone.packageName = "com.example.gone";
        AppsFragment.apps = new ArrayList<>(Arrays.asList(gone));
        Intent start = new Intent(context, UninstallActivity.class).putExtra("package_name", "com.example.gone");
        UninstallActivity activity = Robolectric.buildActivity(UninstallActivity.class, start).setup().get();
        // Setup should immediately ask the system to uninstall, with the package given as a
        // "package:" URI.
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, ask.intent.getAction());
        assertEquals("package:com.example.gone", ask.intent.getDataString());

        // Feeding RESULT_OK back for the uninstall request triggers the cleanup.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, null);

        // The removed app's slot becomes "tag_empty@tag_empty" rather than being deleted, so the
        // launcher's own entry keeps its second position.
        assertEquals(Arrays.asList("tag_empty@tag_empty", "TAG_APP//" + context.getPackageName()), store.getList("home_apps_list"));
        assertEquals(Arrays.asList("com.example.other"), store.getList("RECENT_APPS"));
        assertEquals(0, AppsFragment.apps.size());
        assertTrue(activity.isFinishing());
    }
}
