package app.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.dialer.DialerActivity;

/** The dial pad page of the dialer: typing, deleting, calling and the SIM switch. */
@RunWith(RobolectricTestRunner.class)
public class DialerJobsTest {

    private final java.util.List<ActivityController<DialerActivity>> opened = new java.util.ArrayList<>();

    private DialerActivity open() {
        ActivityController<DialerActivity> controller = Robolectric.buildActivity(DialerActivity.class).setup();
        opened.add(controller);
        return controller.get();
    }

    /** A closed dialer's fragments ignore later contact reloads. */
    @After
    public void close() {
        for (ActivityController<DialerActivity> controller : opened) controller.close();
    }

    private static <T extends Fragment> T page(DialerActivity dialer, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : dialer.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void typedNumberOpensTheSystemDialer() {
        DialerActivity dialer = open();
        DialpadFragment pad = page(dialer, DialpadFragment.class);

        pad.oneKey.performClick();
        pad.twoKey.performClick();
        pad.starKey.performClick();
        pad.backspaceButton.performClick();
        pad.zeroKey.performClick();
        assertEquals("120", pad.numberDisplay.getText().toString());

        pad.callButton.performClick();
        Intent dial = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:120", dial.getDataString());

        pad.hashKey.performClick();
        pad.callButton.performClick();
        assertEquals("the hash key reaches the dialer", "120#", shadowOf(dialer).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    @Test
    public void numberStopsAt17AndLongPressClearsIt() {
        DialerActivity dialer = open();
        DialpadFragment pad = page(dialer, DialpadFragment.class);
        for (int i = 0; i < 20; i++) pad.nineKey.performClick();
        assertEquals(17, pad.numberDisplay.length());

        pad.backspaceButton.performLongClick();
        assertEquals("", pad.numberDisplay.getText().toString());
        // An empty number neither deletes further nor dials.
        pad.backspaceButton.performClick();
        pad.callButton.performClick();
        assertNull(shadowOf(dialer).getNextStartedActivity());
    }

    @Test
    public void simSwitchTogglesTheSavedSim() {
        DialerActivity dialer = open();
        DialpadFragment pad = page(dialer, DialpadFragment.class);
        assertEquals("1", pad.simLabel.getText().toString());

        pad.simContainer.performClick();
        assertEquals(2, MainActivity.getPrefs(dialer).getInt("SELECTED_SIM", 1));
        assertEquals("2", pad.simLabel.getText().toString());
        assertEquals(dialer.getString(2131821370), ShadowToast.getTextOfLatestToast());

        pad.simContainer.performClick();
        assertEquals(1, MainActivity.getPrefs(dialer).getInt("SELECTED_SIM", 1));
        assertEquals("1", pad.simLabel.getText().toString());
    }
}
