/*
 * Starts MainActivity under Robolectric and checks its side jobs one test at a time. freshState
 * resets the static flags and the cached preferences before each test, because static fields
 * outlive a single test. Each test then sets only the flags it needs before start(). Dialogs are
 * found by a view id they contain, not by the order in which they appeared. Local broadcasts and
 * delayed work run only when the test idles the main looper or moves its clock.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioButton;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.home.WidgetsFragment;
import app.tasks2.AppScanTask;
import app.home.HomeMenuFragment;
import com.sun.net.httpserver.HttpServer;
import localserver.LocalServer;
import app.ui.listeners.AppUtils;
import zennotec.launcher.orbitui.R;

/** The home activity's own jobs besides its start: background style, its dialogs, back, usage time and the paid-install ping. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {

    private Context context;

    @Before
    public void freshState() {
        context = RuntimeEnvironment.getApplication();
        // The cached preferences object would otherwise carry values over from an earlier test.
        MainActivity.prefsCache = null;
        AppUtils.isLoading = false;
        AppUtils.isSearchActive = false;
        AppUtils.screenRotationLocked = false;
        WidgetsFragment.editMode = false;
        // Written to the same "Mypref" file that prefs() reads, before any activity starts.
        prefs().edit().putBoolean("is_rate_me_shown", true).commit();
    }

    private android.content.SharedPreferences prefs() {
        // "Mypref" holds the flags the tests check, such as check_launcher_def, wallpaper_or_back
        // and first_time_app_launch.
        return context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
    }

    /** This app is not the default home, so the prompt may show. */
    private void otherDefaultHome() throws Exception {
        // With its intent filters cleared, MainActivity no longer answers the home intent, so the
        // activity sees another app as the default home.
        shadowOf(context.getPackageManager()).clearIntentFilterForActivity(new ComponentName(context, MainActivity.class));
    }

    private ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the work posted during start, so its dialogs already show when the test looks for
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private Dialog dialogWith(int viewId) {
        // Returns the first shown dialog that is still showing and holds viewId, or null when none
        // does.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void backgroundDialogSavesThePickedModeAndRestylesHome() {
        // Set before start; the background dialog is expected to show and the flag to be cleared
        // again.
        AppUtils.isLoading = true;
        MainActivity activity = start().get();
        Dialog dialog = dialogWith(R.id.radioGroupBg);
        assertNotNull("the background settings dialog shows", dialog);
        assertFalse(AppUtils.isLoading);
        // With no mode saved yet, Motion is the checked choice.
        assertTrue(((RadioButton) dialog.findViewById(R.id.bgMotion)).isChecked());

        ((RadioButton) dialog.findViewById(R.id.bgBlack)).setChecked(true);

        // Checking Black alone, with no button press, saves mode 2 in "orbit_background_prefs",
        // hides the motion background and sets wallpaper_or_back.
        assertEquals(2, context.getSharedPreferences("orbit_background_prefs", 0).getInt("key_background_mode", 0));
        assertEquals(View.GONE, activity.motionBackground.getVisibility());
        assertTrue(prefs().getBoolean("wallpaper_or_back", false));
    }

    @Test
    public void styleBroadcastAppliesTheSavedGradient() {
        MainActivity activity = start().get();
        assertEquals(View.VISIBLE, activity.motionBackground.getVisibility());
        // Saves mode 1 and a gradient direction; the broadcast makes the activity apply them.
        context.getSharedPreferences("orbit_background_prefs", 0).edit().putInt("key_background_mode", 1).commit();
        prefs().edit().putString("back_gradient", "TOP_BOTTOM").commit();

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("main_activity_changes"));
        // LocalBroadcastManager delivers through a main-looper handler, so the receiver runs only
        // once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.motionBackground.getVisibility());
        GradientDrawable background = (GradientDrawable) activity.rootLayout.getBackground();
        // The root layout's background becomes a GradientDrawable with the saved TOP_BOTTOM
        // orientation.
        assertEquals(GradientDrawable.Orientation.TOP_BOTTOM, background.getOrientation());
    }

    @Test
    public void defaultLauncherPromptShowsOnceAndOpensHomeSettings() throws Exception {
        otherDefaultHome();
        MainActivity activity = start().get();
        Dialog dialog = dialogWith(R.id.title_launcher);
        assertNotNull("the default-launcher prompt shows", dialog);
        // The flag is already cleared while the prompt is showing.
        assertFalse(prefs().getBoolean("check_launcher_def", true));

        dialog.findViewById(R.id.title_launcher).performClick();
        // Gives the click's delayed work 300 ms of clock to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // Tapping the title opens the system home-app settings and closes the prompt.
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closingTheLauncherPromptDelaysTheNextOne() throws Exception {
        // Keeps the prompt enabled for this start.
        prefs().edit().putBoolean("check_launcher_def", true).commit();
        otherDefaultHome();
        start();
        Dialog dialog = dialogWith(R.id.dismiss_icon);

        // Taken before the click, so the stored time must be at or after it.
        long before = System.currentTimeMillis();
        dialog.findViewById(R.id.dismiss_icon).performClick();

        assertFalse(dialog.isShowing());
        // The time of the dismiss is stored in "app_data" under last_default_launcher_prompt.
        assertTrue(context.getSharedPreferences("app_data", 0).getLong("last_default_launcher_prompt", 0) >= before);
    }

    @Test
    public void primeWelcomeShowsOnlyOnceForAPremiumUser() {
        AppUtils.isSearchActive = true;
        start();
        // On the first start, without premium, no dialog holds the OK button.
        assertNull("no welcome without premium", dialogWith(R.id.ok_button));

        AppUtils.setOrbitPrime(context, true);
        // A second activity start with premium on shows the welcome and clears isSearchActive.
        ActivityController<MainActivity> controller = start();
        Dialog dialog = dialogWith(R.id.ok_button);
        assertNotNull(dialog);
        assertFalse(AppUtils.isSearchActive);
        dialog.findViewById(R.id.ok_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backLeavesWidgetEditModeAndKeepsHomeOpen() {
        MainActivity activity = start().get();
        // A one-element array, so that the anonymous receiver can set the value.
        final boolean[] told = {false};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                told[0] = true;
            }
        }, new IntentFilter("edit_mode_off"));
        // Set after start, so the first back press finds widget edit mode on.
        WidgetsFragment.editMode = true;

        // The first back leaves edit mode and sends "edit_mode_off"; idling delivers that local
        // broadcast.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(WidgetsFragment.editMode);
        assertTrue(told[0]);
        // A second back, with no edit mode left to close, still leaves the activity running.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pauseAddsTheSessionToTheUsageTotal() {
        ActivityController<MainActivity> controller = start();
        // Moves the resume time five minutes back, as if the session had lasted that long, without
        // waiting.
        controller.get().resumeTimeMs -= 5 * 60 * 1000;

        controller.pause();

        long total = context.getSharedPreferences("orbit_onboarding_prefs", 0).getLong("key_total_usage_ms", 0);
        // At least 300000 ms; the real time since start adds a little on top.
        assertTrue("total " + total, total >= 5 * 60 * 1000);
    }

    @Test
    public void addAppsBroadcastShrinksHomeIntoEditMode() {
        MainActivity activity = start().get();

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("add_apps_home"));
        // Two seconds of clock let the shrink finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // In edit mode the pager is scaled to half its size, within 0.01.
        assertEquals(0.5f, MainActivity.homePager.getScaleX(), 0.01f);
        assertFalse(prefs().getBoolean("first_time_app_launch", true));
        activity.onBackPressed();
        // Back scales it back to full size; three seconds of clock cover the return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1f, MainActivity.homePager.getScaleX(), 0.01f);
    }

    @Test
    public void paidInstallPingIsRememberedOnlyWhenTheServerTookIt() throws Exception {
        MainActivity activity = start().get();
        android.content.SharedPreferences appData = context.getSharedPreferences("app_data", 0);
        // Starting and then stopping a server leaves a local port with nothing listening, so the
        // ping must fail.
        HttpServer server = LocalServer.start(0);
        AppUtils.websiteUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.stop(0);
        // run() is called on the test thread, so it finishes before the assertion.
        new AppScanTask(activity, 12, appData).run();
        // A failed request leaves install_tracked unset.
        assertFalse(appData.getBoolean("install_tracked", false));

        server = LocalServer.start(0);
        try {
            AppUtils.websiteUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // With the server listening, the ping goes through and install_tracked is saved.
            new AppScanTask(activity, 12, appData).run();
            assertTrue(appData.getBoolean("install_tracked", false));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void returningFromARotationChangeOpensTheDiyOverlay() {
        // Set before start, as if the app were returning from a rotation change.
        AppUtils.screenRotationLocked = true;
        MainActivity activity = start().get();
        // One second of clock lets the delayed overlay open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(AppUtils.screenRotationLocked);
        assertEquals(activity.getString(R.string.unlock_rotation), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.overlayLayout.getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("diy_mode_frag") instanceof HomeMenuFragment);

        activity.onBackPressed();
        // Back closes the overlay.
        assertEquals(View.GONE, activity.overlayLayout.getVisibility());
    }
}
