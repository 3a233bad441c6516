/*
 * Puts each home customise page into a bare activity and clicks or drags its controls. Each test
 * then reads the Mypref preferences file directly to check what was saved. The show helper
 * replaces whatever page is in the content frame, so a test can open the same page a second time
 * and check what it restores. The transition test also reads the pager's private transformer field
 * by reflection, to check the choice was applied as well as saved.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import base.BaseActivity;
import transformers.CubeOutTransformer;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.FakeActivity;
import zennotec.launcher.orbitui.ui.customs.ToggleSwipeViewPager;

/** The home customise pages: return animation, page transition and pulse settings save the choice. */
@RunWith(RobolectricTestRunner.class)
public class CustomisePagesTest {
    private BaseActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        MainActivity.prefsCache = null;
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The file is read by name instead of through MainActivity.getPrefs, so the assertions see
        // what the pages wrote to storage.
        prefs = activity.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
    }

    /**
     * This uses replace rather than add, so a second call swaps the old page out and the new one
     * builds its views from the saved values.
     */
    private <T extends Fragment> T show(T page) {
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void returnAnimationChoiceIsSavedAndPreviewed() {
        ReturnAnimFragment page = show(new ReturnAnimFragment());
        // Choosing the slide option saves 2 and starts FakeActivity as a preview. Choosing no
        // animation saves 0, and the null check shows that no activity is started.
        page.slideButton.performClick();
        assertEquals(2, prefs.getInt("which_return_anim", -1));
        assertEquals(FakeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        page.noAnimButton.performClick();
        assertEquals(0, prefs.getInt("which_return_anim", -1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void transitionChoiceIsSavedAndPutOnTheHomePager() throws Exception {
        // The transformer page puts its choice onto the static homePager, so a pager must be in
        // place before the click.
        MainActivity.homePager = new ToggleSwipeViewPager(activity, null);
        TransformerFragment page = show(new TransformerFragment());
        // The assertions show that the view with id 3 is the cube-out option.
        page.getView().findViewById(3).performClick();
        assertEquals("CubeOutTransformer", prefs.getString("homesliding", ""));
        // ViewPager does not expose its transformer, so the private field is read by reflection.
        Field transformer = ViewPager.class.getDeclaredField("mPageTransformer");
        transformer.setAccessible(true);
        assertTrue(transformer.get(MainActivity.homePager) instanceof CubeOutTransformer);
    }

    @Test
    public void pulseSizeDraggedIsShownAgainWhenThePageReopens() {
        PulseSettingsFragment page = show(new PulseSettingsFragment());
        // The seek bar listeners are called directly with fromUser set to true, which runs the
        // same save path as a user drag would.
        shadowOf(page.pulseModeBar).getOnSeekBarChangeListener().onProgressChanged(page.pulseModeBar, 2, true);
        shadowOf(page.pulseCountBar).getOnSeekBarChangeListener().onProgressChanged(page.pulseCountBar, 7, true);
        // The switch click stores false. The default of true given to getBoolean means a missing
        // key would fail this check.
        page.pulseSwitch.performClick();
        assertEquals(false, prefs.getBoolean("pulse_on_off", true));

        // The fresh page must restore both progress values from preferences, and must hide the
        // options panel because pulse is now off.
        PulseSettingsFragment again = show(new PulseSettingsFragment());
        assertEquals(2, again.pulseModeBar.getProgress());
        assertEquals(7, again.pulseCountBar.getProgress());
        assertEquals(android.view.View.GONE, again.pulseOptionsLayout.getVisibility());
    }
}
