/*
 * Runs an in-app purchase screen on the Play Billing client. onCreate hides the content behind a
 * progress bar and disables the purchase button. If AppUtils.isFeatureEnabled is true, it shows a
 * billing error toast and finishes. Otherwise it builds a BillingClient that allows pending
 * one-time purchases and reports to a PurchaseListener bound to this activity, then starts the
 * connection. Each onResume queries owned in-app purchases. handlePurchase sends an already
 * acknowledged purchase to BillingRedirect on the UI thread, and otherwise consumes it once per
 * token, with used tokens kept in processedTokens.
 */
package zennotec.launcher.orbitui.ui;

import zennotec.launcher.orbitui.R;

import app.location.LocationRetryRunnable;
import listeners.DismissClickListener;

import tasks.PurchaseResultCallback;

import deferred.DeferredCallback;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.QueryPurchasesParams;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;

import base.BaseActivity;

import purchases.PurchaseListener;

import java.util.ArrayList;
import java.util.HashSet;

import app.ui.listeners.AppUtils;
import app.ui.listeners.BillingRedirect;
import app.ui.misc.ClickHandler;
import listeners.DismissClickListener;

public class NewBillingPage extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Always this instance, set first thing in onCreate so later lines can use it as the Context.
     */
    public NewBillingPage activity;
    public ProgressBar progressBar;
    public RelativeLayout backgroundLayout;
    public RelativeLayout contentLayout;
    public Button purchaseButton;
    public ArrayList items;
    public Handler handler;
    /**
     * Full display height in pixels, read once in onCreate and used to size the purchase button's
     * padding.
     */
    public int screenHeight;

    /**
     * Stays null when onCreate finishes early on the feature check, which is why onDestroy tests
     * it for null.
     */
    public BillingClient billingClient;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_billing);

        activity = this;
        int width = getResources().getDisplayMetrics().widthPixels;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;


        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor("#000000"));
        window.setNavigationBarColor(Color.parseColor("#000000"));

        FirebaseAnalytics.getInstance(this);
        purchaseButton = findViewById(R.id.btn_purchase);
        contentLayout = findViewById(R.id.contentLayout);
        backgroundLayout = findViewById(R.id.backgroundLayout);
        ImageView closeButton = findViewById(R.id.close_button);
        backgroundLayout.setBackgroundColor(Color.parseColor("#000000"));

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // Content is kept INVISIBLE rather than GONE, so the layout keeps its size while the
        // progress bar shows.
        contentLayout.setVisibility(View.INVISIBLE);

        purchaseButton.setEnabled(false);

        // Vertical padding is one percent of the screen height, with integer division: a 2400 px
        // tall screen gives 24 px above and below the label.
        purchaseButton.setPadding(0, screenHeight / 100, 0, screenHeight / 100);
        purchaseButton.setOnClickListener(new ClickHandler(this, 8));
        closeButton.setOnClickListener(new DismissClickListener(this, 12));

        items = new ArrayList<>();
        handler = new Handler();


        if (AppUtils.isFeatureEnabled(activity)) {
            Toast.makeText(activity, R.string.google_play_in_app_billing_error, Toast.LENGTH_SHORT).show();
            purchaseButton.setVisibility(View.GONE);
            // finish() does not stop this method from running, so the return that follows keeps
            // the billing client from being built for an activity that is closing.
            finish();
            return; 
        }



        // Pending one-time purchases must be enabled through these params before build(). With
        // them, a purchase that is not yet paid can reach the listener.
        PendingPurchasesParams productCache = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();

        PurchaseListener purchaseListener = new PurchaseListener(NewBillingPage.this);

        billingClient = BillingClient.newBuilder(NewBillingPage.this).enablePendingPurchases(productCache).setListener(purchaseListener).build();
        // The connection is made asynchronously, and its outcome goes to the DeferredCallback
        // created with code 27.
        billingClient.startConnection(new DeferredCallback(this, 27));

    }

    /**
     * Holds the tokens already passed to consumeAsync. A purchase reported both by the listener
     * and by the onResume query is therefore consumed at most once per activity instance, because
     * adding a token that is already present has no effect.
     */
    public final HashSet processedTokens = new HashSet<>();

    @Override
    public final void onDestroy() {
        // endConnection is called only when the client reports itself ready.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }

        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }

        QueryPurchasesParams.Builder query = QueryPurchasesParams.newBuilder();
        // "inapp" is the billing library's one-time product type, so subscriptions are not
        // included in the query.
        query.setProductType("inapp");
        // Runs on every resume, so purchases finished while the screen was in the background are
        // picked up. The result goes to LocationRetryRunnable with code 19.
        billingClient.queryPurchasesAsync(query.build(), new LocationRetryRunnable(this, 19));
    }

    public final void handlePurchase(Purchase purchase) {
        // State 1 is PURCHASED. Only a purchased and already acknowledged item goes to the
        // redirect. Every other purchase falls through to consumption, including unacknowledged
        // and pending ones.
        if (purchase.getPurchaseState() == 1) {
            if (purchase.isAcknowledged()) {
                runOnUiThread(new BillingRedirect(this, 0));
                return;
            }
        }

        String token = purchase.getPurchaseToken();
        // A token is recorded before consumeAsync is called. A null token is also stored before
        // the exception below, so a later call with a null token returns silently.
        if (!processedTokens.contains(token)) {
            processedTokens.add(purchase.getPurchaseToken());

            String purchaseToken = purchase.getPurchaseToken();
            if (purchaseToken != null) {
                ConsumeParams.Builder params = ConsumeParams.newBuilder();
                params.setPurchaseToken(purchaseToken);

                // The purchase is passed along with code 10, so the callback can see which
                // purchase the consume result belongs to.
                billingClient.consumeAsync(params.build(), new PurchaseResultCallback(this, 10, purchase));
            } else {
                throw new IllegalArgumentException("Purchase token must be set");
            }
        }
    }
}
