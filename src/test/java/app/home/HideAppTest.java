/*
 * Checks that HideOrSettingsClickListener blocks hide and lock without premium and applies them
 * once prime is set. With premium off, choice 1 leaves the hidden list empty and shows a different
 * dialog than the tile. After setOrbitPrime(true), choices 1 and 0 together leave com.secret in
 * both the hidden list and the APP_LOCKER list.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.listeners.AppUtils;
import base.BaseActivity;
import home.HomeFragment;
import storage.AssistantHolder;

/** The privacy tile's hide and lock choices for a home app need premium. */
@RunWith(RobolectricTestRunner.class)
public class HideAppTest {

    @Test
    public void hidingAndLockingAnAppNeedPremium() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The fragment is never attached; the listener is given a HomeFragment whose activity and
        // packageName are set by hand.
        HomeFragment home = new HomeFragment();
        home.activity = activity;
        home.packageName = "com.secret";
        AssistantHolder store = new AssistantHolder(activity, 18);

        Dialog tile = new Dialog(activity);
        new HideOrSettingsClickListener(home, tile, 1).onClick(null);
        assertTrue(store.getList("hidden_apps_list").isEmpty());
        // The dialog now showing is a new one, not the tile passed in, so the refusal opened its
        // own prompt.
        assertTrue(ShadowDialog.getLatestDialog() != tile && ShadowDialog.getLatestDialog().isShowing());

        AppUtils.setOrbitPrime(activity, true);
        // Each call gets its own new Dialog, so the refused tile from the first call is not
        // reused.
        new HideOrSettingsClickListener(home, new Dialog(activity), 1).onClick(null);
        new HideOrSettingsClickListener(home, new Dialog(activity), 0).onClick(null);
        assertEquals(Collections.singletonList("com.secret"), store.getList("hidden_apps_list"));
        assertEquals(Collections.singletonList("com.secret"), store.getList("APP_LOCKER"));
    }
}
