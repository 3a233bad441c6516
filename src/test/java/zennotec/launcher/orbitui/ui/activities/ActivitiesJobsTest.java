/*
 * Robolectric tests for the shortcut picker, the theme screen, app unlocking, the FakeActivity
 * trampoline and the voice assistant. Each test sets up the package manager, keyguard or
 * permissions through shadows. It then checks the result in the AssistantHolder lists, the
 * "Mypref" preferences, toasts or started intents. Home slots are strings in "home_apps_list", and
 * "tag_empty@tag_empty" marks a free slot.
 */
package zennotec.launcher.orbitui.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import com.sun.net.httpserver.HttpServer;
import java.util.Arrays;
import localserver.LocalServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.home.HomeFragment2;
import app.ui.listeners.AppUtils;
import storage.AssistantHolder;
import zennotec.launcher.orbitui.ui.MainActivity;

/** Shortcut picker, themes, unlocking an app, the return trampoline and the voice assistant. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshPrefs() {
        // prefsCache is static; clearing it keeps preferences from one test out of the next.
        MainActivity.prefsCache = null;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
    }

    /**
     * Builds the result a shortcut maker returns: the intent to open, the label "Alarm" and an
     * icon named as a package resource rather than a bitmap; the picker turns these into the slot
     * string checked below.
     */
    private Intent shortcutResult() {
        return new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW).setPackage("com.example.clock"))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Alarm")
                .putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, android.R.drawable.ic_lock_idle_alarm));
    }

    @Test
    public void pickedShortcutFillsTheFirstEmptyHomeSlot() {
        // A single component answering ACTION_CREATE_SHORTCUT makes it the only shortcut maker, so
        // the picker's adapter holds one item.
        ComponentName maker = new ComponentName("com.example.clock", "com.example.clock.MakeShortcut");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(maker);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(maker, new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
        AssistantHolder store = new AssistantHolder(context, 18);
        // Slot 0 is taken and slots 1 and 2 are free; the shortcut must fill slot 1 and leave slot
        // 2 untouched.
        store.putList("home_apps_list", Arrays.asList("TAG_APP//com.example.a", "tag_empty@tag_empty", "tag_empty@tag_empty"));
        ShortcutPickerActivity activity = Robolectric.buildActivity(ShortcutPickerActivity.class).setup().get();
        assertEquals(1, activity.adapter.getItemCount());

        activity.recyclerView.getChildAt(0).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(maker, asked.intent.getComponent());
        // RESULT_OK with the shortcut extras answers the request the picker started for that
        // maker.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, shortcutResult());

        String slot = store.getList("home_apps_list").get(1);
        assertTrue(slot, slot.startsWith("SHORTCUT//Alarm//"));
        // The slot ends with the icon source, written as RESOURCE, the package and the resource
        // name joined by |~|; the part between the name and this suffix is not checked.
        assertTrue(slot, slot.endsWith("|~|RESOURCE|~|" + context.getPackageName() + "|~|android:drawable/ic_lock_idle_alarm"));
        assertEquals("tag_empty@tag_empty", store.getList("home_apps_list").get(2));
        assertEquals("Alarm added", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortcutWithAFullHomeKeepsThePickerOpen() {
        new AssistantHolder(context, 18).putList("home_apps_list", Arrays.asList("TAG_APP//com.example.a"));
        ShortcutPickerActivity activity = Robolectric.buildActivity(ShortcutPickerActivity.class).setup().get();

        // The result is delivered directly, with no maker installed; since the only slot is taken,
        // nothing is written, a no-space toast shows and the picker stays open.
        activity.onActivityResult(1001, Activity.RESULT_OK, shortcutResult());

        assertEquals(Arrays.asList("TAG_APP//com.example.a"), new AssistantHolder(context, 18).getList("home_apps_list"));
        assertEquals("No space on home screen", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lockedThemeAsksForPremiumAndKeepsTheCurrentOne() {
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // Card 2 is a locked theme; its click opens a dialog, and the first button in that dialog
        // is then pressed.
        View textOnly = (View) activity.themeCards.get(2);

        textOnly.performClick();
        findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performClick();

        assertFalse(prefs().contains("selected_theme_string"));
        assertFalse(prefs().getBoolean("text_only_mode", false));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After the button press the selection is still card 0 and the dialog is still open, so
        // neither the theme string nor text-only mode is saved.
        assertTrue(activity.selectedCard == activity.themeCards.get(0));
    }

    /**
     * Depth-first search of the view tree that returns the first Button met in child order, or
     * null when there is none.
     */
    private static android.widget.Button findButton(View view) {
        if (view instanceof android.widget.Button) {
            return (android.widget.Button) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.Button found = findButton(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void confirmedCredentialUnlocksOnlyThatApp() {
        KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(keyguard).setIsDeviceSecure(true);
        // Two apps are locked; confirming the credential for com.example.a must remove only that
        // entry from APP_LOCKER.
        new AssistantHolder(context, 18).putList("APP_LOCKER", Arrays.asList("com.example.a", "com.example.b"));
        Intent start = new Intent(context, UnLockAppActivity.class).putExtra("package_name", "com.example.a");
        UnLockAppActivity activity = Robolectric.buildActivity(UnLockAppActivity.class, start).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

        assertEquals(Arrays.asList("com.example.b"), new AssistantHolder(context, 18).getList("APP_LOCKER"));
        // The expected toast is looked up by a literal resource id, so a change in resource
        // numbering breaks this check.
        assertEquals(context.getString(2131820634), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void trampolineMarksTheReturnAnimationAndCloses() {
        // returnAnimPending is static, so it is reset first; creating FakeActivity alone must set
        // it and finish the activity.
        HomeFragment2.returnAnimPending = false;
        FakeActivity activity = Robolectric.buildActivity(FakeActivity.class).create().get();
        assertTrue(HomeFragment2.returnAnimPending);
        assertTrue(activity.isFinishing());
    }

    private VoiceAssistant assistant() {
        // The microphone permission is granted before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        return Robolectric.buildActivity(VoiceAssistant.class).setup().get();
    }

    /**
     * Packs the phrases under the speech recognizer's result key, the bundle form onResults
     * receives; calling it with no phrases gives an empty list.
     */
    private static android.os.Bundle heard(String... phrases) {
        android.os.Bundle results = new android.os.Bundle();
        results.putStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION, new java.util.ArrayList<>(Arrays.asList(phrases)));
        return results;
    }

    @Test
    public void spokenOpenCommandLaunchesTheAppNamed() throws Exception {
        // Installs a package labelled "Notes" with a launcher activity, so the spoken name "notes"
        // can be matched to a component.
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = notes.getPackageName();
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = notes.getPackageName();
        info.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(notes, launcher);
        HttpServer server = LocalServer.start(0);
        try {
            // The website URL points at a local server started on a free port (0).
            AppUtils.websiteUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            VoiceAssistant activity = assistant();

            activity.onResults(heard("open notes"));
            Intent started = null;
            // Polls for at most 100 rounds of idle plus 30 ms. Each round drains every started
            // intent and keeps the one aimed at the notes component; other intents are skipped.
            for (int i = 0; i < 100 && started == null; i++) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(30);
                for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                    if (next.getComponent() != null && next.getComponent().equals(notes)) {
                        started = next;
                    }
                }
            }

            assertEquals(notes, started.getComponent());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void nothingHeardSaysNoResults() {
        VoiceAssistant activity = assistant();

        activity.onResults(heard());

        // An empty result list puts the no-results text in the status line.
        assertEquals(activity.getString(zennotec.launcher.orbitui.R.string.no_results), activity.statusText.getText().toString());
    }
}
