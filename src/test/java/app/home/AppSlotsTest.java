/*
 * Checks that a long-press on the second app slot opens a chooser dialog, and that each row of the
 * dialog starts the app picker or the icon picker for a result. Each result is then fed back, and
 * the test checks that it is stored under keys that carry the slot number 2. The results are
 * delivered with receiveResult rather than by running the pickers, so only the fragment's result
 * handling is exercised.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import base.BaseActivity;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;

/** App slots: a long-press opens the picker; the chosen app, then a chosen glyph, are saved for that slot. */
@RunWith(RobolectricTestRunner.class)
public class AppSlotsTest {

    @Test
    public void longPressPicksAnAppAndThenAGlyphForTheSlot() {
        // The static prefsCache is nulled before the activity is built, so getPrefs below does not
        // pick up state that an earlier test left in this field.
        MainActivity.prefsCache = null;
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AppSlotsFragment slots = new AppSlotsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, slots).commitNow();
        SharedPreferences prefs = MainActivity.getPrefs(activity);

        slots.slot2Icon.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.slot_picker_apps).performClick();
        // The chooser row must start the picker with startActivityForResult. The request is taken
        // off the shadow's queue so that its own intent can be answered below.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The package and activity extras are stored separately, under bw2_app_2_pkg and
        // bw2_app_2_act.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("package_name", "com.mail").putExtra("activity_name", "com.mail.Main"));
        assertEquals("com.mail", prefs.getString("bw2_app_2_pkg", null));
        assertEquals("com.mail.Main", prefs.getString("bw2_app_2_act", null));

        // The same slot is long-pressed a second time, and this time the icon row of the dialog is
        // chosen.
        slots.slot2Icon.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.slot_picker_icons).performClick();
        pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IconPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("icon_unicode", "\uf095"));
        // Saving a glyph also records the icon type as font, alongside the code point that was
        // chosen.
        assertEquals("font", prefs.getString("bw2_app_2_icon_type", null));
        assertEquals("\uf095", prefs.getString("bw2_app_2_icon_unicode", null));
    }
}
