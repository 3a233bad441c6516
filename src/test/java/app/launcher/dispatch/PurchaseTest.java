/*
 * Opens NewBillingPage under Robolectric, where no billing products load. After two simulated
 * seconds it checks that the buy button is still disabled. It then checks that a ClickHandler
 * click on the button leaves the product list empty and that AppUtils.isFeatureEnabled still
 * reports false.
 */
package app.launcher.dispatch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.listeners.AppUtils;
import app.ui.misc.ClickHandler;
import zennotec.launcher.orbitui.ui.NewBillingPage;

/** The premium page: without Play billing no product loads, so buying does nothing and premium stays locked. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Test
    public void purchaseWithoutBillingLeavesPremiumLocked() {
        NewBillingPage page = Robolectric.buildActivity(NewBillingPage.class).setup().get();
        // Gives any product query two seconds of main-looper time to finish before the button
        // state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(page.purchaseButton.isEnabled());

        // Drives a ClickHandler for the page directly with the disabled buy button as the clicked
        // view.
        new ClickHandler(page, 8).onClick(page.purchaseButton);
        // One more simulated second lets any work the click posted run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.items.isEmpty());
        assertFalse(AppUtils.isFeatureEnabled(page));
    }
}
