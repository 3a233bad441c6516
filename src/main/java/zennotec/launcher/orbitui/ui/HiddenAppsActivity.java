/*
 * Shows the packages recorded as hidden, but only after the device credential is confirmed.
 * onCreate styles the screen, then either starts the credential prompt under requestCode or, on a
 * device without a secure lock screen, calls showHiddenApps at once. onActivityResult builds the
 * list on success and finishes the activity otherwise. showHiddenApps rebuilds appsContainer from
 * AppUtils.getHiddenAppsList with one row per package. Each row's remove button goes to an
 * AppListClickListener and each row tap goes to a DialogActionListener.
 */
package zennotec.launcher.orbitui.ui;

import insets.WindowInsetsListener;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.R;

import androidx.core.view.ViewCompat;

import app.util.RefreshBroadcasts;
import com.nex3z.flowlayout.FlowLayout;

import base.BaseActivity;

import app.ui.misc.ClickHandler;
import app.ui.listeners.AppListClickListener;
import app.ui.listeners.AppUtils;
import app.ui.listeners.DialogActionListener;

import java.util.ArrayList;

public class HiddenAppsActivity extends BaseActivity {
    /**
     * State code passed to every AppListClickListener created for a remove button.
     */
    public static final int DEFAULT_STATE = 0;
    /**
     * Tags the credential prompt so onActivityResult can tell its result apart from the results of
     * other requests.
     */
    public final int requestCode = 122;
    public HiddenAppsActivity activity;
    public FlowLayout appsContainer;
    public TextView emptyView;
    public TextView titleView;
    public Typeface typeface;
    public int screenWidth;

    /**
     * Refresh broadcasts on back press are sent only while this is true.
     */
    public boolean authenticated = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes pass through untouched. A cancelled or failed
        // confirmation finishes the activity, so the hidden list is never built.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                // User authenticated successfully
                showHiddenApps();
            } else {
                // User canceled or failed
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The broadcasts go out after super.onBackPressed, so they follow the start of the
        // activity's finish.
        if (authenticated) {
            RefreshBroadcasts.rescanApps(activity);
            RefreshBroadcasts.reloadHomeIcons(activity);
            RefreshBroadcasts.reloadAllApps(activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().setNavigationBarColor(Color.BLACK);

        activity = this;
        // Every size in the rows is a percentage of this width, in pixels.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        setContentView(R.layout.activity_hidden_apps);
        ConstraintLayout mainLayout = findViewById(R.id.app_layout);
        mainLayout.setBackground(AppUtils.createRoundedBackground(activity, 0, false));
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, new WindowInsetsListener(24));

        typeface = AppUtils.getSelectedTypeface(activity);
        appsContainer = findViewById(R.id.apps_container);
        emptyView = findViewById(R.id.empty_view);
        titleView = findViewById(R.id.title_view);
        // Stays hidden until showHiddenApps finds the hidden list empty.
        emptyView.setVisibility(View.GONE);

        titleView.setTypeface(typeface);
        emptyView.setTypeface(typeface);
        ImageView backIcon = findViewById(R.id.icon_back);
        // Back icon tap is handled by ClickHandler with code 7.
        backIcon.setOnClickListener(new ClickHandler(this, 7));


        // Hidden apps are only listed after the device credential is confirmed
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // On a device without a secure lock screen no prompt starts and the list is shown
        // directly.
        if (km.isKeyguardSecure()) {
            Intent i = km.createConfirmDeviceCredentialIntent("", "");
            startActivityForResult(i, requestCode);
        } else {
            showHiddenApps();
        }
    }

    public void showHiddenApps() {
        // Resetting the empty view and removing old rows lets a repeated call rebuild the list
        // instead of appending to it.
        emptyView.setVisibility(View.GONE);
        ArrayList<String> hiddenApps = AppUtils.getHiddenAppsList(activity);
        appsContainer.removeAllViews();

        // An empty list shows only the empty view, and the loop below then adds no rows.
        if (hiddenApps.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < hiddenApps.size(); i++) {
            String packageName = hiddenApps.get(i);

            RelativeLayout row = new RelativeLayout(activity);
            // Row is 99% of the screen width with wrap-content height (-2). On a 1080 px screen
            // that is 1069 px wide, and the icon below is 162 px square.
            row.setLayoutParams(new ViewGroup.LayoutParams(screenWidth * 99 / 100, -2));
            row.setGravity(Gravity.CENTER_VERTICAL);

            ImageView iconView = new ImageView(activity);

            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    screenWidth * 15 / 100, screenWidth * 15 / 100
            );
            iconView.setLayoutParams(iconParams);

            try {
                Drawable icon = activity.getPackageManager().getApplicationIcon(packageName);
                iconView.setImageDrawable(icon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            TextView nameView = new TextView(activity);
            nameView.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(-2, -2);
            nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // A left margin of 20% of the width places the label past the 15% icon. On a 1080 px
            // screen that is 216 px against 162 px.
            nameParams.setMargins(screenWidth * 20 / 100, 0, 0, 0);
            nameView.setTypeface(typeface);
            nameView.setLayoutParams(nameParams);

            PackageManager packageManager = getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            // If the package cannot be found, the row shows the literal "(unknown)".
            String title = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");

            nameView.setText(title);

            ImageView removeIcon = new ImageView(activity);
            RelativeLayout.LayoutParams removeParams = new RelativeLayout.LayoutParams(
                    screenWidth * 10 / 100, screenWidth * 10 / 100
            );
            // Remove button is pinned to the row's end and centred vertically. It is 10% square
            // with 2% padding, so the drawn image is smaller than its touch area (108 px box, 21
            // px padding on 1080 px).
            removeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            removeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            removeParams.setMargins(0, 0, screenWidth * 3 / 100, 0);
            removeIcon.setLayoutParams(removeParams);
            removeIcon.setPadding(
                    screenWidth * 2 / 100,
                    screenWidth * 2 / 100,
                    screenWidth * 2 / 100,
                    screenWidth * 2 / 100
            );
            removeIcon.setImageResource(R.drawable.close_btn_icon);
            // The listener gets the whole list, this row's index and the row view, so it can act
            // on both the stored entry and the displayed row.
            removeIcon.setOnClickListener(new AppListClickListener(this, hiddenApps, i, row, DEFAULT_STATE));

            // A tap anywhere else on the row hands this package to a DialogActionListener with
            // code 2.
            row.setOnClickListener(new DialogActionListener(this, packageName, 2, false));

            row.addView(iconView);
            row.addView(nameView);
            row.addView(removeIcon);

            // Padding of 2% of the width on all sides, 21 px on a 1080 px screen.
            row.setPadding(
                    screenWidth * 2 / 100,
                    screenWidth * 2 / 100,
                    screenWidth * 2 / 100,
                    screenWidth * 2 / 100
            );

            appsContainer.addView(row);
        }
    }
}
