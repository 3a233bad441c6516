/*
 * Checks AppLauncher.launch with a package, a class name, a user handle and a null last argument.
 * With a class name and the process's own user, it starts that explicit component in a new task.
 * With an empty class name and a null user, it starts the package's launcher activity; with a null
 * class name and an unknown package, it starts nothing and does not fail. For another user's
 * handle it goes through LauncherApps.startMainActivity instead of startActivity. A null user
 * takes the same startActivity path as the current user.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launching an app: which component starts, and for which user. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAppTest {

    @Test
    public void currentUserStartsTheNamedActivityInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        AppLauncher.launch(app, "com.example.mail", "com.example.mail.Inbox", Process.myUserHandle(), null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Inbox"), started.getComponent());
        // An activity started from a non-Activity context such as the Application needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void noClassNameStartsThePackagesLaunchActivity() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName main = new ComponentName("com.example.clock", "com.example.clock.Main");
        // Registers the component with a MAIN/LAUNCHER filter, so the package manager can resolve
        // a launcher activity for the package.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

        // An empty class name counts as having none, so the launcher activity found through the
        // package manager is started.
        AppLauncher.launch(app, "com.example.clock", "", null, null);

        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void unknownPackageWithoutClassNameStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing is registered for this package, so there is no activity to resolve and none is
        // started.
        AppLauncher.launch(app, "com.example.gone", null, null, null);

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void otherProfileStartsThroughLauncherAppsForThatUser() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName[] component = new ComponentName[1];
        UserHandle[] user = new UserHandle[1];
        // The fake records its arguments into one-element arrays, because an anonymous class can
        // capture only effectively final locals.
        LauncherApps launcherApps = new LauncherApps(app) {
            @Override
            public void startMainActivity(ComponentName c, UserHandle u, Rect bounds, Bundle options) {
                component[0] = c;
                user[0] = u;
            }
        };
        // Returns the fake for LAUNCHER_APPS_SERVICE and passes every other service lookup on to
        // the application.
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return Context.LAUNCHER_APPS_SERVICE.equals(name) ? launcherApps : super.getSystemService(name);
            }
        };

        // User 10 is a handle other than the process's own, which sends the launch down the
        // LauncherApps path.
        AppLauncher.launch(context, "com.example.mail", "com.example.mail.Inbox", UserHandle.of(10), null);

        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Inbox"), component[0]);
        assertEquals(UserHandle.of(10), user[0]);
        // No intent goes through the plain startActivity path.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
