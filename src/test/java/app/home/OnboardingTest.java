/*
 * Follows the first-run guides from the home page to settings. Dismissing HomeFragment2's guide
 * tooltip saves two flags in orbit_onboarding_prefs, and after a short delay a second GuideTooltip
 * appears in the window. Dismissing that one starts SettingsPage. The test clears
 * AppsFragment.apps and prefsCache so state from earlier tests doesn't change what appears on
 * start.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import guide.GuideTooltip;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;

/** Onboarding: closing the settings guide marks it seen and shows the weather guide, whose close opens settings. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Depth-first search through each fragment's child manager as well, so a HomeFragment2 nested
     * inside another fragment is still found; returns null if there is none.
     */
    private static HomeFragment2 find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof HomeFragment2) return (HomeFragment2) f;
            HomeFragment2 inner = find(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * Children are searched last to first, so among siblings the one added latest, which is drawn
     * on top, is returned first.
     */
    private static GuideTooltip tooltipIn(View view) {
        if (view instanceof GuideTooltip) return (GuideTooltip) view;
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                GuideTooltip found = tooltipIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void settingsGuideLeadsToTheWeatherGuideAndThenToSettings() {
        Context app = RuntimeEnvironment.getApplication();
        // The guide flags live in their own preferences file, separate from MainActivity.getPrefs.
        SharedPreferences onboarding = app.getSharedPreferences("orbit_onboarding_prefs", Context.MODE_PRIVATE);
        MainActivity.prefsCache = null;
        AppsFragment.apps = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment2 home = find(main.getSupportFragmentManager());

        // One dismissal marks the settings guide as shown and sets the pending flag for the next
        // guide.
        home.guideTooltip.dismiss();
        assertTrue(onboarding.getBoolean("key_settings_guide_shown", false));
        assertTrue(onboarding.getBoolean("key_pending_allapps_guide", false));
        // The next tooltip is added after a delay; idling 300 ms lets it appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The tooltip is searched for in the whole decor view, and dismissing it starts
        // SettingsPage.
        tooltipIn(main.getWindow().getDecorView()).dismiss();
        assertEquals(SettingsPage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
