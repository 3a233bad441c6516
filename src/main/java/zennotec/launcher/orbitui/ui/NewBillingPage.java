package zennotec.launcher.orbitui.ui;

import zennotec.launcher.orbitui.R;

import location.LocationRetryRunnable;

import measurement.AnalyticsSession;

import tasks.PurchaseResultCallback;

import connection.BillingConnectionState;

import deferred.DeferredCallback;

import query.QueryParams;

import billing.BillingConnector;
import billing.BillingUtils;
import billing.InAppQuery;
import billing.ServiceConnectionListener;
import billing.TokenParams;

import android.content.Context;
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
import com.google.android.gms.internal.play_billing.p_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;

import products.ProductCache;

import base.BaseActivity;

import purchases.PurchaseListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;

import helpers.AppUtils;
import app.ui.listeners.BillingRedirect;

/**
 * Purchase screen that connects to Play Billing, re-queries in-app purchases on every resume and
 * consumes each unacknowledged purchase token at most once per screen instance.
 */
public class NewBillingPage extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public NewBillingPage activity;
    public ProgressBar progressBar;
    public RelativeLayout backgroundLayout;
    public RelativeLayout contentLayout;
    public Button purchaseButton;
    public ArrayList items;
    public Handler handler;
    public int screenHeight;

    public BillingConnector billingClient;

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
        contentLayout.setVisibility(View.INVISIBLE);

        purchaseButton.setEnabled(false);

        // Vertical padding scales with the display: a 2400 px tall screen gets 24 px above and
        // below the label.
        purchaseButton.setPadding(0, screenHeight / 100, 0, screenHeight / 100);

        items = new ArrayList<>();
        handler = new Handler();


        // When this check passes the screen shows the billing error and closes before any billing
        // connection is created, so billingClient stays null for this instance.
        if (AppUtils.isFeatureEnabled(activity)) {
            Toast.makeText(activity, R.string.google_play_in_app_billing_error, Toast.LENGTH_SHORT).show();
            purchaseButton.setVisibility(View.GONE);
            finish();
            return; 
        }



        ProductCache productCache = new ProductCache();

        PurchaseListener purchaseListener = new PurchaseListener(NewBillingPage.this);

        billingClient = new BillingConnector(productCache, NewBillingPage.this, purchaseListener);
        // The connection starts here, but the button stays disabled and the content hidden until a
        // callback changes them.
        billingClient.startConnection(new DeferredCallback(this, 27));

    }

    /**
     * Tokens already sent for consumption; keeps a purchase seen again by a later query from being
     * consumed twice.
     */
    public final HashSet processedTokens = new HashSet<>();

    @Override
    public final void onDestroy() {
        // Teardown runs only for a ready client; a client still connecting or never created is
        // left as is.
        if (billingClient != null && billingClient.isReady()) {
            // Ends the billing connection and releases its resources
            BillingConnector client = billingClient;
            client.logEvent(BillingUtils.getEventCode(12));

            try {
                if (client.connectionHolder != null) {
                    BillingConnectionState holder = client.connectionHolder;
                    Context appContext = (Context) holder.appContext;
                    ((AnalyticsSession) holder.primaryAnalytics).release(appContext);
                    ((AnalyticsSession) holder.secondaryAnalytics).release(appContext);
                }

                if (client.serviceConnection != null) {
                    ServiceConnectionListener connection = client.serviceConnection;
                    // Clearing the listener under its lock stops a late service callback from
                    // reaching this destroyed activity.
                    synchronized (connection.lock) {
                        connection.listener = null;
                        connection.disconnected = true;
                    }

                }

                // Unbinding happens only when a service was actually bound, since unbinding an
                // unbound connection throws.
                if (client.serviceConnection != null && client.service != null) {
                    p_2.d("BillingClient", "Unbinding from service.");
                    client.context.unbindService(client.serviceConnection);
                    client.serviceConnection = null;
                }

                client.service = null;
                ExecutorService executor = client.executor;
                if (executor != null) {
                    executor.shutdownNow();
                    client.executor = null;
                }

            } catch (Exception e) {
                p_2.f("BillingClient", "There was an exception while ending connection!", e);
            } finally {
                // State 3 is set in finally so the client counts as closed even if a step above
                // threw.
                client.connectionState = 3;
            }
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

        InAppQuery query = new InAppQuery();
        query.productType = "inapp";
        // Re-queried on every resume so purchases finished while the screen was away are picked
        // up.
        billingClient.queryPurchases(new QueryParams(query), new LocationRetryRunnable(this, 19));
    }

    public final void handlePurchase(Purchase purchase) {
        // A purchased state (1) that is already acknowledged needs no further work and only
        // triggers the redirect; a missing flag counts as acknowledged.
        if (purchase.getPurchaseState() == 1) {
            JSONObject purchaseJson = purchase.c;
            if (purchaseJson.optBoolean("acknowledged", true)) {
                runOnUiThread(new BillingRedirect(this, 0));
                return;
            }
        }

        String token = purchase.getPurchaseToken();
        // Duplicate tokens return without any call; the token is recorded before consumption so a
        // second query arriving mid-call is ignored.
        if (!processedTokens.contains(token)) {
            processedTokens.add(purchase.getPurchaseToken());

            String purchaseToken = purchase.getPurchaseToken();
            if (purchaseToken != null) {
                TokenParams params = new TokenParams();
                params.token = purchaseToken;

                billingClient.consumePurchase(params, new PurchaseResultCallback(this, 10, purchase));
            } else {
                // Reached only for a null token, after null has already been added to
                // processedTokens.
                throw new IllegalArgumentException("Purchase token must be set");
            }
        }
    }
}
