/*
 * Drives SettingsPage rows by their visible labels and checks what each one does: the screen or
 * intent it starts, the preference it writes and whether its dialog closes. Before each test the
 * static MainActivity.prefsCache is cleared and a new page is built, and prefs holds the
 * preferences that MainActivity.getPrefs returns for that page. The helper tap clicks a row, lets
 * 200 ms of main-looper time pass and returns the latest dialog. next pops the next started
 * activity and returns its class name. Preference reads use defaults that differ from the expected
 * values, so a missing write fails the assertion.
 */
package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.HiddenAppsActivity;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.ThemeActivity;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;

/** The settings page rows (SettingsClickListener, SettingsClickListener2, SettingsToggleListener). */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageJobsTest {

    private SettingsPage page;
    private SharedPreferences prefs;

    @Before
    public void openSettings() {
        // Clears the static cache before the page is built, so getPrefs returns preferences looked
        // up for this run rather than an instance left by an earlier test.
        MainActivity.prefsCache = null;
        page = Robolectric.buildActivity(SettingsPage.class).setup().get();
        prefs = MainActivity.getPrefs(page);
    }

    /**
     * Casts every child of rowList to TextView, so a child of any other type would throw a
     * ClassCastException. contentEquals compares the characters only, so styled row text still
     * matches. A missing row fails the test with its label.
     */
    private View row(int label) {
        String text = page.getString(label);
        for (int i = 0; i < page.rowList.getChildCount(); i++) {
            TextView child = (TextView) page.rowList.getChildAt(i);
            if (text.contentEquals(child.getText())) return child;
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * The 200 ms of virtual time lets delayed work from the click run. If the row opens no dialog,
     * the dialog returned is whichever opened last, possibly from an earlier tap.
     */
    private Dialog tap(int label) {
        row(label).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Each call pops one started intent. It throws a NullPointerException if nothing was started
     * or the intent has no explicit component.
     */
    private String next() {
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreens() {
        tap(R.string.settings_themes);
        assertEquals(ThemeActivity.class.getName(), next());
        tap(R.string.settings_wallpapers);
        assertEquals(WallpaperActivity.class.getName(), next());
        tap(R.string.settings_hidden_apps);
        assertEquals(HiddenAppsActivity.class.getName(), next());
        tap(R.string.settings_locked_apps);
        assertEquals(LockedAppsActivity.class.getName(), next());
        tap(R.string.settings_badges);
        assertEquals(UnreadNotificationBadge.class.getName(), next());
        tap(R.string.settings_premium);
        assertEquals(NewBillingPage.class.getName(), next());
        // Reaching the billing page does not turn the feature on.
        assertFalse(AppUtils.isFeatureEnabled(page));
        tap(R.string.settings_feedback);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // The feedback row starts a chooser, and its EXTRA_INTENT carries the inner intent, whose
        // data is a bare mailto: URI.
        assertEquals("mailto:", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void assistantPickerStoresTheChosenApp() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.assist";
        info.activityInfo.name = "com.example.assist.Main";
        info.nonLocalizedLabel = "Assist";
        // Registers one activity that answers ACTION_ASSIST, so the assistant picker has an entry
        // to offer.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_ASSIST), info);

        Dialog dialog = tap(R.string.settings_assistant_app);
        dialog.findViewById(0).performClick();
        dialog.findViewById(2131296470).performClick();

        // The picked package name is stored under assistant_pkg, and the dialog is closed.
        assertEquals("com.example.assist", prefs.getString("assistant_pkg", ""));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void soundVoiceAndTimeDialogsStoreTheChoice() {
        // Each of these dialogs stores the choice on the click itself, with no separate confirm
        // step, so the preference is checked right after.
        tap(R.string.settings_click_sound).findViewById(2131297145).performClick();
        assertEquals(2, prefs.getInt("click_sound_effect", -1));
        tap(R.string.settings_util_sound).findViewById(2131297146).performClick();
        assertEquals(3, prefs.getInt("util_sound_effect", -1));
        tap(R.string.settings_time_format).findViewById(2131297144).performClick();
        assertFalse(prefs.getBoolean("time_12_24", true));

        Dialog voice = tap(R.string.settings_voice_sound);
        // Both the voice choice and the sound switch write their preference at once. Turning the
        // sound off also hides part of the dialog.
        voice.findViewById(2131297144).performClick();
        ((Switch) voice.findViewById(2131297522)).setChecked(false);
        assertFalse(prefs.getBoolean("isVoiceAssistantMale", true));
        assertFalse(prefs.getBoolean("isVoiceAssistantSoundOn", true));
        assertEquals(View.GONE, voice.findViewById(2131297188).getVisibility());
    }

    @Test
    public void bottomWidgetChoiceIsStoredAndTheDialogCloses() {
        Dialog dialog = tap(R.string.settings_bottom_widget);
        dialog.findViewById(2131297149).performClick();
        // Waits 400 ms, twice tap's wait, so that delayed work runs before the preference and the
        // dialog state are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // Choosing this widget stores type 1 and sets use_bottom_widget_two to false.
        assertEquals(1, prefs.getInt("bottom_widget_type", -1));
        assertFalse(prefs.getBoolean("use_bottom_widget_two", true));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void searchSwitchesStoreYesOrNo() {
        ((Switch) row(R.string.settings_recent_app_search)).setChecked(false);
        ((Switch) row(R.string.settings_new_apps)).setChecked(false);
        ((Switch) row(R.string.settings_contact_recent_search)).setChecked(false);

        // These switches store the strings "yes" and "no" rather than booleans. The "yes" defaults
        // make a missing write fail.
        assertEquals("no", prefs.getString("isRecentAppSearchEnabled", "yes"));
        assertEquals("no", prefs.getString("isNewAppsEnabled", "yes"));
        assertEquals("no", prefs.getString("isContactRecentSearchEnabled", "yes"));
    }

    @Test
    public void grantedContactsPermissionTurnsContactSearchOn() {
        tap(R.string.settings_contacts_permission);
        // The contacts row requests a permission with code 112. The simulated result below must
        // use the same code for the page to act on it.
        assertEquals(112, shadowOf(page).getLastRequestedPermission().requestCode);

        // A grant of READ_CONTACTS turns the contact-search switch on and stores "yes" under
        // isContactSearchEnabled.
        page.onRequestPermissionsResult(112, new String[] {"android.permission.READ_CONTACTS"}, new int[] {PackageManager.PERMISSION_GRANTED});

        assertTrue(page.contactSearchSwitch.isChecked());
        assertEquals("yes", prefs.getString("isContactSearchEnabled", "no"));
    }

    @Test
    public void doubleTapLockAsksForTheServiceAndIsUndoneWhenItStaysOff() {
        // Checking the switch opens an explanation dialog. While its don't-show-again box is
        // unchecked, the enable button leaves the dialog open.
        page.doubleTapSwitch.setChecked(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_enable).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(dialog.isShowing());

        ((CheckBox) dialog.findViewById(R.id.dont_show_again)).setChecked(true);
        // Once the box is checked, enable opens the system accessibility settings. After that the
        // switch is off again and double_tap_lock_enabled is stored as false.
        dialog.findViewById(R.id.btn_enable).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(page).getNextStartedActivity().getAction());
        assertFalse(page.doubleTapSwitch.isChecked());
        assertFalse(prefs.getBoolean("double_tap_lock_enabled", true));
    }

    @Test
    public void languageRowSetsTheAppLocale() {
        Dialog dialog = tap(R.string.settings_language);
        // Binds position 4 of the dialog's language list by hand. Clicking that row sets the
        // application locale to "fr" and closes the dialog.
        RecyclerView list = dialog.findViewById(2131296859);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 4);

        holder.itemView.performClick();

        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareSetupRowMakesTheHomeScreenShareTheSetup() {
        // The home screen is built first because sharing the setup closes the settings page and
        // the chooser is then started from MainActivity. The one-second idle covers that handover.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(R.string.settings_share_setup);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(page.isFinishing());
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
