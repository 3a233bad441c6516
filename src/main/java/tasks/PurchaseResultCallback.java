package tasks;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import zennotec.launcher.orbitui.ui.NewBillingPage;

import app.tasks4.IconLoadRunnable;
import app.ui.listeners.BillingRedirect;

/**
 * Consume result of a purchase on the billing page (kind 10): a consumed purchase redirects home
 * as owned; any other answer reports the failure and frees the token for another try.
 */
public final class PurchaseResultCallback implements ConsumeResponseListener {
    public final NewBillingPage page;
    public final int kind;
    public final Purchase purchase;

    public PurchaseResultCallback(NewBillingPage page, int kind, Purchase purchase) {
        this.page = page;
        this.kind = kind;
        this.purchase = purchase;
    }

    /**
     * Both outcomes go through runOnUiThread, so the page is only touched on its UI thread.
     */
    @Override
    public final void onConsumeResponse(BillingResult result, String token) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            page.runOnUiThread(new BillingRedirect(page, 1));
        } else {
            // The failure path gets the result and the purchase, so it can report the code and
            // free the token.
            page.runOnUiThread(new IconLoadRunnable(page, result, purchase, 5));
        }
    }
}
