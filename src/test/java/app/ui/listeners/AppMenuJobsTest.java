/*
 * Opens the app menu for a fake installed package, com.example.mail, through
 * PopupOptionClickListener, then taps its rows by index inside constraintLayout. Row 0 opens the
 * icon editor; rows 2 and 4 lock and hide the app, but without premium they only show a purchase
 * dialog and leave both lists unchanged. A fresh activity and menu are made before each test, and
 * open() can be called again when a test needs a new menu.
 */
package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.misc.AppDialog;
import base.BaseActivity;
import storage.AssistantHolder;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.customs.EditIconActivity;

/** The app menu behind the drawer pop-up's "more" button: edit icon, then lock and hide, which need premium. */
@RunWith(RobolectricTestRunner.class)
public class AppMenuJobsTest {

    /**
     * Host activity and the menu shown for the mail app, both renewed before each test.
     */
    private BaseActivity activity;
    private AppDialog menu;

    @Before
    public void openMenu() {
        MainActivity.prefsCache = null;
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The labelled package is installed in the shadow package manager so the menu can show
        // "Mail" and build the component name.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.mail";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.mail";
        info.applicationInfo.nonLocalizedLabel = "Mail";
        shadowOf(activity.getPackageManager()).installPackage(info);
        open();
    }

    private void open() {
        // The listener is clicked with a null view; the menu it opens is picked up as the latest
        // dialog.
        new PopupOptionClickListener(activity, 1000, "com.example.mail", "com.example.mail.Inbox", "" + Process.myUserHandle())
                .onClick(null);
        menu = (AppDialog) ShadowDialog.getLatestDialog();
    }

    private void tap(int item) {
        ((ViewGroup) menu.findViewById(R.id.constraintLayout)).getChildAt(item).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void openItemEditsTheAppsIcon() {
        assertEquals("Mail", ((TextView) menu.findViewById(R.id.appLabel)).getText().toString());
        tap(0);

        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditIconActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Mail", edit.getStringExtra("appname"));
        // compareString is the ComponentName string for the package and activity passed to the
        // listener.
        assertEquals("ComponentInfo{com.example.mail/com.example.mail.Inbox}", edit.getStringExtra("compareString"));
        assertFalse(menu.isShowing());
    }

    @Test
    public void lockAndHideAskForPremiumFirst() {
        // Row 4 without premium keeps the menu open and shows a separate purchase dialog above it.
        tap(4);
        assertTrue(menu.isShowing());
        Dialog purchase = ShadowDialog.getLatestDialog();
        assertTrue(purchase != menu && purchase.isShowing());
        // Row 2 also only offers the purchase.
        tap(2);

        // Neither the locked list nor hidden_apps_list gains the package.
        assertFalse(AppUtils.getAppLockerList(activity).contains("com.example.mail"));
        assertFalse(new AssistantHolder(activity, 18).getStringList("hidden_apps_list").contains("com.example.mail"));

        ArrayList<View> buttons = new ArrayList<>();
        // The premium button is found by its label text and opens NewBillingPage.
        purchase.getWindow().getDecorView().findViewsWithText(buttons, activity.getString(R.string.premium_dialog_button), View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        assertEquals(NewBillingPage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void premiumLocksAndHidesTheApp() {
        // With premium on, the lock row adds the package to the locked list straight away.
        AppUtils.setOrbitPrime(activity, true);
        tap(2);
        assertTrue(AppUtils.getAppLockerList(activity).contains("com.example.mail"));

        // A new menu is opened so the hide row is tapped on a fresh dialog.
        open();
        tap(4);
        assertTrue(new AssistantHolder(activity, 18).getStringList("hidden_apps_list").contains("com.example.mail"));
        assertFalse(menu.isShowing());
    }
}
