/*
 * Robolectric tests for four launcher screens: hidden apps behind the device credential, the icon
 * size and shape screen, news loaded from a local HTTP server, and the purchase page. The screens
 * read the "Mypref" preferences and an AssistantHolder store opened with 18. Each test drives its
 * activity through Robolectric shadows for the keyguard, package manager, started activities, main
 * looper, toasts and dialogs, then checks what was stored or shown.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.listeners.AppUtils;
import com.sun.net.httpserver.HttpServer;
import localserver.LocalServer;
import news.NewsRepository;
import storage.AssistantHolder;
import zennotec.launcher.orbitui.R;

/** Hidden apps, the icon pack / size / shape screen, news and the purchase page. */
@RunWith(RobolectricTestRunner.class)
public class ScreensJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshPrefs() {
        // prefsCache is static and survives from one test to the next; clearing it makes each test
        // read the preferences it wrote itself.
        MainActivity.prefsCache = null;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
    }

    @Test
    public void hiddenAppsShowAfterTheCredentialOpenAndUnhide() {
        // A secure keyguard makes the hidden-apps screen wait for the credential before it lists
        // anything, which is why the container starts with no rows.
        KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(keyguard).setIsDeviceSecure(true);
        ComponentName main = new ComponentName("com.example.a", "com.example.a.Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
        // Two packages are hidden but only com.example.a has a launcher activity; both still get a
        // row, as the count of 2 below shows.
        new AssistantHolder(context, 18).putList("hidden_apps_list", Arrays.asList("com.example.a", "com.example.b"));
        // A one-element array lets the anonymous receiver set a flag that the test reads after the
        // broadcast arrives.
        final boolean[] homeReloaded = {false};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                homeReloaded[0] = true;
            }
        }, new IntentFilter("load_home_icons"));

        HiddenAppsActivity activity = Robolectric.buildActivity(HiddenAppsActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(0, activity.appsContainer.getChildCount());
        // Answers the credential request with RESULT_OK, as the system confirm screen would; the
        // rows are built only after this.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(2, activity.appsContainer.getChildCount());

        ViewGroup first = (ViewGroup) activity.appsContainer.getChildAt(0);
        // Tapping the row itself launches the app's main component, which is the next started
        // activity.
        first.performClick();
        assertEquals(main, shadow.getNextStartedActivity().getComponent());

        // The row's third child unhides the app. The store and the list change only after the
        // looper runs for a second, leaving com.example.b and one row.
        first.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("com.example.b"), new AssistantHolder(context, 18).getList("hidden_apps_list"));
        assertEquals(1, activity.appsContainer.getChildCount());

        // Going back finishes the screen, and the idle delivers the "load_home_icons" local
        // broadcast to the receiver registered above.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue("home icons reload after an app is unhidden", homeReloaded[0]);
    }

    @Test
    public void hiddenAppsShowWithoutAPromptOnADeviceWithNoLockScreen() {
        // With no secure keyguard set, no credential intent is started and the single hidden app
        // is listed at once.
        new AssistantHolder(context, 18).putList("hidden_apps_list", Arrays.asList("com.example.a"));

        HiddenAppsActivity activity = Robolectric.buildActivity(HiddenAppsActivity.class).setup().get();

        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(1, activity.appsContainer.getChildCount());
    }

    @Test
    public void hiddenAppsRefusedCredentialClosesTheScreen() {
        KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(keyguard).setIsDeviceSecure(true);
        HiddenAppsActivity activity = Robolectric.buildActivity(HiddenAppsActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // A cancelled credential closes the screen without building any rows.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        assertTrue(activity.isFinishing());
        assertEquals(0, activity.appsContainer.getChildCount());
    }

    @Test
    public void iconSizeAndFreeShapeAreSavedAndAskForARestart() {
        ActivityController<IconPackActivity> controller = Robolectric.buildActivity(IconPackActivity.class).setup();
        IconPackActivity activity = controller.get();

        // Progress 17 is saved as the string "17", and the first shape tile is saved as
        // "0//80//80//80//80"; both values are checked only after pause and stop, which also show
        // the restart toast.
        activity.sizeSeekBar.setProgress(17);
        activity.shapeContainer.getChildAt(0).performClick();
        controller.pause().stop();

        assertEquals("17", prefs().getString("HOME_APPS_SIZE", null));
        assertEquals("0//80//80//80//80", prefs().getString("adaptive_shape", null));
        assertEquals(activity.getString(R.string.system_need_to_update_applied_changes), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockedShapeAsksForPremiumAndKeepsTheShape() {
        IconPackActivity activity = Robolectric.buildActivity(IconPackActivity.class).setup().get();

        // Tile 5 is a locked shape: tapping it opens a dialog, stores no shape and leaves the
        // feature flag off.
        activity.shapeContainer.getChildAt(5).performClick();

        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(prefs().contains("adaptive_shape"));
        assertFalse(AppUtils.isFeatureEnabled(context));
    }

    @Test
    public void adaptiveSwitchResetsThePackToTheDefault() {
        // A custom pack name is stored first, so the switch visibly replaces it with default_app
        // while also setting is_adaptive_icon.
        prefs().edit().putString("icon_pack_str", "com.example.pack").commit();
        IconPackActivity activity = Robolectric.buildActivity(IconPackActivity.class).setup().get();

        activity.adaptiveSwitch.setChecked(true);

        assertTrue(prefs().getBoolean("is_adaptive_icon", false));
        assertEquals("default_app", prefs().getString("icon_pack_str", null));
    }

    /**
     * Points the website URL at the given server and clears the NewsRepository singleton so a new
     * one uses that URL. It then starts NewsActivity and alternates looper idles with 30 ms sleeps
     * until the loading bar stops being visible, for at most 100 rounds (about 3 seconds).
     */
    private NewsActivity news(HttpServer server) throws Exception {
        AppUtils.websiteUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        NewsRepository.instance = null;
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        for (int i = 0; i < 100 && activity.loadingBar.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        return activity;
    }

    @Test
    public void newsShowsTheSavedCountrysArticles() throws Exception {
        // The saved country "india" in "app_prefs" selects the top-India label and the two
        // articles the list is expected to hold.
        context.getSharedPreferences("app_prefs", 0).edit().putString("news_country", "india").commit();
        HttpServer server = LocalServer.start(0);
        try {
            NewsActivity activity = news(server);

            assertEquals(activity.getString(R.string.top_india_stories), activity.filterLabel.getText().toString());
            assertEquals(2, activity.newsAdapter.getItemCount());
            assertEquals(View.VISIBLE, activity.contentView.getVisibility());
            // Two seconds of looper time let the list's alpha animation finish at full opacity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(1f, activity.newsList.getAlpha(), 0f);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void newsWithoutTheServerSaysItFailed() throws Exception {
        // The server is stopped before it is used, so its port refuses the request: the bar hides,
        // the failure toast shows and the adapter stays empty.
        HttpServer server = LocalServer.start(0);
        server.stop(0);
        NewsActivity activity = news(server);

        assertEquals(View.GONE, activity.loadingBar.getVisibility());
        assertEquals(activity.getString(R.string.news_load_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.newsAdapter.getItemCount());
    }

    @Test
    public void billingPageClosesForAnOwner() {
        // With the prime flag set, only create() is needed: the page finishes at once and shows
        // the billing error toast.
        AppUtils.setOrbitPrime(context, true);
        NewBillingPage page = Robolectric.buildActivity(NewBillingPage.class).create().get();

        assertTrue(page.isFinishing());
        assertEquals(page.getString(R.string.google_play_in_app_billing_error), ShadowToast.getTextOfLatestToast());
    }
}
