package purchases;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import zennotec.launcher.orbitui.ui.NewBillingPage;

/**
 * Purchase updates of the billing page: each purchase the billing library reports as made is
 * handed to the page; cancelled or failed flows change nothing.
 */
public final class PurchaseListener implements PurchasesUpdatedListener {
    public final NewBillingPage page;

    public PurchaseListener(NewBillingPage page) {
        this.page = page;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A cancelled or failed flow gives a code other than OK, and the list may be null even
        // with OK, so both are checked.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        // An update holding several purchases reaches the page once per purchase.
        for (Purchase purchase : purchases) {
            page.handlePurchase(purchase);
        }
    }
}
