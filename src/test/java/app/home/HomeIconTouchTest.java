/*
 * Taps each of three seeded home cells with a raw down/up touch pair and checks what the shadow
 * activity recorded as started. Entry 0 is an app of an installed package, entry 1 a shortcut to a
 * web page, and entry 2 a shortcut in intent-URI form with the CALL action. setUp has to finish
 * all seeding before buildActivity, because the cells tapped are the ones MainActivity builds from
 * that state.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import home.HomeFragment;
import storage.AssistantHolder;
import zennotec.launcher.orbitui.ui.MainActivity;

/** Home page taps: an app icon launches its app, a shortcut runs its intent, a call shortcut asks for the permission. */
@RunWith(RobolectricTestRunner.class)
public class HomeIconTouchTest {
    /**
     * Kept as a field so the test can read the activities it started through its shadow.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Clears the LocalBroadcastManager singleton so fragments from earlier tests do not react
        // to broadcasts here.
        HomePageTest.dropEarlierReceivers();
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.mail";
        // Registers com.example.mail with the shadow package manager so the first home entry names
        // an installed package.
        shadowOf(app.getPackageManager()).installPackage(info);
        MainActivity.prefsCache = null;
        AppsFragment.apps = null;
        // commit writes at once, so the activity built below reads these values, including the
        // honey comb layout.
        MainActivity.getPrefs(app).edit().putBoolean("isHomeFirstTime", false).putString("home_apps_layout", "honey comb").commit();
        // Three entries in order: cell 0 app, cell 1 web shortcut, cell 2 call shortcut.
        new AssistantHolder(app, 18).putListString("home_apps_list", new ArrayList<>(Arrays.asList(
                "TAG_APP//com.example.mail//com.example.mail.Inbox//0",
                "SHORTCUT//Site//https://example.org/page",
                "SHORTCUT//Call//tel:123#Intent;action=android.intent.action.CALL;end")));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int i) {
        // The cells are the children of appsContainer's first child, in the order of the saved
        // list, so i picks the entry.
        View cell = ((ViewGroup) HomeFragment.appsContainer.getChildAt(0)).getChildAt(i);
        long now = SystemClock.uptimeMillis();
        // Both events share one down time and the up comes 50 ms later, which the view sees as a
        // short tap rather than a long press.
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Idling 100 ms lets work the touch handler posts with a short delay run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void tapsLaunchTheAppAndTheShortcutAndACallAsksFirst() {
        tap(0);
        // The app entry launches the component named in its saved string.
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Inbox"),
                shadowOf(main).getNextStartedActivity().getComponent());

        tap(1);
        Intent site = shadowOf(main).getNextStartedActivity();
        // The plain shortcut becomes a VIEW intent carrying the saved URI as its data.
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://example.org/page", site.getDataString());

        tap(2);
        // No call starts: the only screen opened is the system's permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        // The request names CALL_PHONE as its first permission.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }
}
