/*
 * Covers three theme screens. Applying a premium card in ThemeActivity stores its first colour,
 * closes the dialog, shows the loading bar and then starts MainActivity. ThemeActivity's root
 * takes half the top system-bar inset and all of the bottom one as padding. ColorSchemeFragment
 * presets either store three given shades or derive the third from the chosen colour with
 * AppUtils.getShiftedColor.
 */
package app.orbit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.home.ColorSchemeFragment;
import app.ui.listeners.AppUtils;
import base.BaseActivity;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.ThemeActivity;

// Rebuilt by helper "start" from this file's last compiled class (it was deleted by mistake at about 23:45 UTC).
@RunWith(RobolectricTestRunner.class)
public class ThemeScreenTest {

    @Before
    public void freshPrefs() {
        // Clears cached preferences so colour writes from an earlier test do not carry over.
        MainActivity.prefsCache = null;
    }

    /**
     * Clicks a theme card, then the second child of the resulting dialog's content view. It
     * returns the dialog so callers can check that it closed.
     */
    private static Dialog openAndApply(ThemeActivity activity, int card) {
        ((View) activity.themeCards.get(card)).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(1).performClick();
        return dialog;
    }

    @Test
    public void premiumThemeAppliesColoursAndRestartsHome() {
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // Sets the premium flag before the card is applied.
        AppUtils.setOrbitPrime(activity, true);
        Dialog dialog = openAndApply(activity, 2);
        assertEquals(Color.parseColor("#514A4E"), AppUtils.getColor1(activity));
        assertEquals(false, dialog.isShowing());
        // After 500 ms the loading bar is showing. About 1000 ms later MainActivity has been
        // started and the theme screen is finishing.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.loadingBar.getVisibility());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rootTakesHalfTheTopInsetAndTheOtherBarsInFull() {
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 96, 0, 48)).build();
        ViewCompat.dispatchApplyWindowInsets(activity.rootLayout, insets);
        assertEquals(48, activity.rootLayout.getPaddingTop());
        assertEquals(48, activity.rootLayout.getPaddingBottom());
    }

    @Test
    public void colourPresetsStoreTheirShadesOrDeriveTheThird() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ColorSchemeFragment page = new ColorSchemeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ViewGroup gradients = page.getView().findViewById(R.id.color_scheme_gradients);
        // The first gradient preset stores its three shades, the first of them with alpha 180.
        gradients.getChildAt(0).performClick();
        assertEquals(AppUtils.withAlpha(Color.parseColor("#00E5FF"), 180), AppUtils.getColor1(activity));
        assertEquals(Color.parseColor("#2979FF"), AppUtils.getColor2(activity));
        assertEquals(Color.parseColor("#0D47A1"), AppUtils.getColor3(activity));

        ViewGroup colours = page.getView().findViewById(R.id.color_scheme_colors);
        // The fourth plain colour, green #4CAF50, becomes the second colour, and the third colour
        // is derived from it.
        colours.getChildAt(3).performClick();
        int green = Color.parseColor("#4CAF50");
        assertEquals(green, AppUtils.getColor2(activity));
        assertEquals(AppUtils.getShiftedColor(green), AppUtils.getColor3(activity));
    }
}
