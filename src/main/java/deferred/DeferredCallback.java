/*
 * Takes the purchase page from the Play Billing connection to a ready screen.
 * onBillingSetupFinished either sets failed or queries the details of the single in-app product.
 * onProductDetailsResponse passes any returned details to UiCallbacks, then posts run on the UI
 * thread whatever the result. run shows the billing error toast when failed is set, or else hides
 * the progress bar, shows the content and enables the purchase button.
 */
package deferred;

import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.NewBillingPage;

import app.ui.listeners.UiCallbacks;

/**
 * Billing connection of the purchase page (kind 27): once connected it asks for the product's
 * details, hands them to the page's items and shows the page with its button enabled; when the
 * connection fails it shows the billing error.
 */
public final class DeferredCallback implements BillingClientStateListener, ProductDetailsResponseListener, Runnable {
    public static final String PRODUCT_ID = "orbit_prime";
    public final NewBillingPage page;
    public final int kind;
    /**
     * Set only when setup fails, and read by run, which serves both outcomes; a failed details
     * query leaves it false, so the page is still revealed.
     */
    public boolean failed = false;

    public DeferredCallback(NewBillingPage page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            failed = true;
            // run touches views and shows a toast, so it is posted through runOnUiThread rather
            // than called directly.
            page.runOnUiThread(this);
            return;
        }
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(PRODUCT_ID)
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(product))
                .build();
        page.billingClient.queryProductDetailsAsync(params, this);
    }

    @Override
    public final void onBillingServiceDisconnected() {
    }

    @Override
    public final void onProductDetailsResponse(BillingResult result, List<ProductDetails> details) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && details != null) {
            // The details are copied into a new ArrayList before being handed over; a non-OK code
            // or a null list skips this step, and the page then opens without them.
            new UiCallbacks((Object) page).resetAndPost(new ArrayList(details));
        }
        page.runOnUiThread(this);
    }

    @Override
    public final void run() {
        if (failed) {
            Toast.makeText(page.activity, R.string.google_play_in_app_billing_error, Toast.LENGTH_SHORT).show();
            return;
        }
        page.progressBar.setVisibility(View.GONE);
        page.contentLayout.setVisibility(View.VISIBLE);
        page.purchaseButton.setEnabled(true);
    }
}
