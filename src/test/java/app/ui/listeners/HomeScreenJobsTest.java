/*
 * Exercises MainActivity's home-screen handlers under Robolectric: the customise button, the
 * background dialog shown on reload, double-tap lock, long press, the weather dialog, the usage
 * prompt, page-swipe rotation, the dialer button and a pending tooltip. Many views are reached
 * through static fields of MainActivity and HomeFragment2, so each test builds its own activity
 * before touching them. The prefs cache and AppUtils.isLoading are static, so both are reset
 * before each test. Gestures are built from MotionEvent.obtain with explicit down and event times,
 * and the main looper is idled for set spans so delayed handlers run.
 */
package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.home.HomeFragment2;
import app.home.HomeMenuFragment;
import app.home.HomeSettingsFragment;
import app.home.WeatherFragment;
import app.ui.misc.AppDialog;
import guide.GuideTooltip;
import home.HomeFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity;
import zennotec.launcher.orbitui.ui.dialer.DialerActivity;
import zennotec.launcher.orbitui.ui.receivers.MyAccService;

/** Home screen jobs of the part-5 listeners: customise button, background dialog, gestures, weather dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenJobsTest {

    @Before
    public void freshPrefs() {
        // Static state from earlier tests would otherwise change which start-up path MainActivity
        // takes.
        MainActivity.prefsCache = null;
        AppUtils.isLoading = false;
    }

    /**
     * Sends one event at (100, 100); the down time and event time are given separately so that
     * taps can be timed.
     */
    private static void touch(View view, long down, long at, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, 100, 100, 0));
    }

    /**
     * Two 50 ms taps whose downs are 150 ms apart, close enough to count as a double tap for a
     * standard gesture detector; idling afterwards runs anything the gesture posted.
     */
    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN);
        touch(view, t, t + 50, MotionEvent.ACTION_UP);
        touch(view, t + 150, t + 150, MotionEvent.ACTION_DOWN);
        touch(view, t + 150, t + 200, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void customiseButtonOpensTheHomeSettingsFragment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The add_apps_home broadcast and two seconds of idling make the message box with its
        // action button appear.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("add_apps_home"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, MainActivity.messageBox.getVisibility());

        MainActivity.actionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("home_apps_customise") instanceof HomeSettingsFragment);
        assertEquals(activity.getString(R.string.tellmeabouttheapp456), MainActivity.titleView.getText().toString());
    }

    @Test
    public void reloadFromSettingsShowsTheBackgroundDialogWithAClearSheet() {
        // Setting isLoading before the activity starts makes start-up take the reload path that
        // shows the background dialog.
        AppUtils.isLoading = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        AppDialog dialog = null;
        // Other dialogs may be shown as well, so the last AppDialog in the list is kept.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AppDialog) dialog = (AppDialog) shown;
        }
        assertNotNull(dialog.findViewById(R.id.radioGroupBg));
        View sheet = dialog.findViewById(R.id.design_bottom_sheet);
        // A colour of 0 means the bottom sheet's background is fully transparent.
        assertEquals(0, ((ColorDrawable) sheet.getBackground()).getColor());
    }

    @Test
    public void doubleTapLocksThroughTheServiceOrAsksToEnableIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commit() writes synchronously, so the flag is set before the gesture arrives.
        MainActivity.getPrefs(activity).edit().putBoolean("double_tap_lock_enabled", true).commit();
        View root = activity.getWindow().getDecorView();
        // With the accessibility service not yet enabled, the double tap asks for it with a
        // dialog.
        doubleTap(root);

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(2131296530)).setChecked(true);
        dialog.findViewById(2131296470).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The dialog's button opens accessibility settings and closes the dialog.
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());

        // Listing MyAccService as an enabled accessibility service lets the next double tap lock
        // directly.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(activity, MyAccService.class).flattenToString());
        List<String> keys = new ArrayList<>();
        // Collects the key extra of every do_stuff broadcast so the lock request can be checked.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                keys.add(intent.getStringExtra("key"));
            }
        }, new IntentFilter("do_stuff"));
        doubleTap(root);

        // Exactly one broadcast is expected, with the key lock.
        assertEquals(List.of("lock"), keys);
    }

    @Test
    public void longPressOnHomeOpensQuickSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent; a second of idling passes the long-press timeout with no up
        // event to cancel it.
        touch(HomeFragment.appsContainer, t, t, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(QuickSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weatherTapDialogSavesUnitAndCity() {
        // A plain FragmentActivity is enough to host WeatherFragment on its own.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WeatherFragment page = new WeatherFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        long t = SystemClock.uptimeMillis();
        touch(page.clockView, t, t, MotionEvent.ACTION_DOWN);
        touch(page.clockView, t, t + 50, MotionEvent.ACTION_UP);
        // Idling 400 ms lets a tap handler that waits for a double-tap window to close run and
        // open the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picking Fahrenheit turns on the alternate unit; the typed city and the unit are both
        // saved once the dialog's button is clicked.
        dialog.findViewById(R.id.fahrenheit_radio).performClick();
        ((EditText) dialog.findViewById(2131296677)).setText("Oslo");
        dialog.findViewById(2131297390).performClick();

        assertTrue(AppUtils.useAlternateUnit(activity));
        assertEquals("Oslo", AppUtils.getWeatherCity(activity));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tenMinutesOfUseOfferCustomisingAndYesOpensTheHomeMenu() {
        SharedPreferences onboarding = RuntimeEnvironment.getApplication().getSharedPreferences("orbit_onboarding_prefs", 0);
        // Eleven minutes of stored usage passes the ten-minute mark, and the swipe tutorial is
        // marked as shown so that it does not come first.
        onboarding.edit().putLong("key_total_usage_ms", 11 * 60_000L).putBoolean("key_swipe_tutorial_shown", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling 61 seconds lets any delayed check scheduled up to a minute ahead fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(prompt.isShowing());
        assertTrue(onboarding.getBoolean("key_customize_prompt_shown", false));
        // Yes records key_customize_prompt_shown, adds HomeMenuFragment under the tag
        // diy_mode_frag and shows the overlay.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("diy_mode_frag") instanceof HomeMenuFragment);
        assertEquals(View.VISIBLE, activity.overlayLayout.getVisibility());
    }

    @Test
    public void swipingBetweenPagesTurnsTheCentre() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array lets the anonymous listener keep the largest rotation it has seen.
        float[] turned = new float[1];
        MainActivity.homePager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int pixels) {
                // The largest absolute rotation of the centre view during scrolling is recorded.
                turned[0] = Math.max(turned[0], Math.abs(HomeFragment2.centerBg.getRotation()));
            }
        });

        MainActivity.homePager.beginFakeDrag();
        // Dragging left by a third of the pager's width scrolls partway toward the next page,
        // firing onPageScrolled.
        MainActivity.homePager.fakeDragBy(-MainActivity.homePager.getWidth() / 3f);
        MainActivity.homePager.endFakeDrag();

        assertTrue(turned[0] > 0f);
    }

    @Test
    public void dialerButtonOpensTheDialer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        HomeFragment2.bluetoothIcon.performClick();
        // Idling 500 ms runs any delay the click posts before the dialer starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(DialerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pendingWeatherTipShowsOnResumeAndTappingTheToggleShowsWeather() {
        // The pending flag makes the resumed activity show the weather tip.
        RuntimeEnvironment.getApplication().getSharedPreferences("orbit_onboarding_prefs", 0).edit()
                .putBoolean("key_pending_util1_showcase", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> told = new ArrayList<>();
        // Records toggle_weather broadcasts so the tap on the tip can be checked.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getAction());
            }
        }, new IntentFilter("toggle_weather"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View tip = null;
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            // Picks the GuideTooltip attached to the decor view whose listener is a
            // NativeAdCallback.
            if (child instanceof GuideTooltip && ((GuideTooltip) child).guideListener instanceof NativeAdCallback) tip = child;
        }
        int[] at = new int[2];
        int[] origin = new int[2];
        HomeFragment2.weatherToggle.getLocationOnScreen(at);
        tip.getLocationOnScreen(origin);
        // The toggle's centre in the tip's own coordinates: its screen position minus the tip's,
        // plus half its size; a 100 by 60 toggle at (300, 800) with the tip at (0, 0) gives (350,
        // 830).
        float x = at[0] - origin[0] + HomeFragment2.weatherToggle.getWidth() / 2f;
        float y = at[1] - origin[1] + HomeFragment2.weatherToggle.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        tip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        tip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping through to the toggle removes the tip from the decor view and sends one
        // toggle_weather broadcast.
        assertNull(tip.getParent());
        assertEquals(List.of("toggle_weather"), told);
    }
}
