/*
 * Shows the packages returned by AppUtils.getAppLockerList as rows of icon, label and delete
 * button, which refreshLockedApps rebuilds inside a FlowLayout. On a device with a secure
 * keyguard, onCreate first launches the system credential screen. The rows are then built only
 * when onActivityResult sees RESULT_OK for confirmRequestCode, and any other result closes the
 * activity, so the list is not shown there without confirmation. Without a secure keyguard the
 * rows are built directly in onCreate. Every row size is a percentage of screenWidth, so onCreate
 * sets it before the first refresh.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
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

import com.nex3z.flowlayout.FlowLayout;

import base.BaseActivity;

import java.util.ArrayList;

import app.ui.listeners.AppListClickListener;
import app.ui.listeners.AppUtils;

import app.orbit.ui.CompositeCallbacks;

import app.ui.misc.ClickHandler;

public class LockedAppsActivity extends BaseActivity
{
    public static final int defaultValue = 0;

    /**
     * Request code that onActivityResult matches against the credential confirmation started in
     * onCreate; results for other request codes are ignored here.
     */
    public final int confirmRequestCode = 122;

    public FlowLayout flowContainer;
    public TextView headerText, emptyText;
    public ImageView addButton;

    public Typeface typeface;
    /**
     * Holds this same instance; it is set in onCreate and used as the Context for every view and
     * AppUtils call below.
     */
    public LockedAppsActivity activity;

    public int screenWidth;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == confirmRequestCode)
        {
            // A cancelled or failed confirmation finishes the activity instead of showing the
            // locked list.
            if (resultCode == RESULT_OK)
            {
                refreshLockedApps();
            }
            else finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        getWindow().setStatusBarColor(0xFF000000);
        getWindow().setNavigationBarColor(0xFF000000);

        activity = this;
        typeface = AppUtils.getSelectedTypeface(activity);

        // Read before any row is built, because refreshLockedApps sizes every row, icon, margin
        // and button from it.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        setContentView(R.layout.dialog_locked_apps);

        ConstraintLayout mainContainer = findViewById(R.id.main_container);
        mainContainer.setBackground(AppUtils.createRoundedBackground(activity, defaultValue, false));
        ViewCompat.setOnApplyWindowInsetsListener(mainContainer, new CompositeCallbacks(8));

        flowContainer = findViewById(R.id.flow_container);
        headerText = findViewById(R.id.header);
        emptyText = findViewById(R.id.empty_text);
        addButton = findViewById(R.id.add_btn);
        // Hidden at start; refreshLockedApps shows it again only when the locker list is empty.
        emptyText.setVisibility(View.GONE);

        headerText.setTypeface(typeface);
        emptyText.setTypeface(typeface);

        KeyguardManager kManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);

        // With a secure keyguard the locked-app list is built from onActivityResult; otherwise it is built here.
        if (kManager.isKeyguardSecure())
        {
            Intent intent = kManager.createConfirmDeviceCredentialIntent("", "");
            startActivityForResult(intent, confirmRequestCode);
        }
        else refreshLockedApps();

        addButton.setOnClickListener(new ClickHandler(this, 10));
    }

    /**
     * Rebuilds all rows from scratch. Existing child views are removed first, so repeated calls,
     * such as the one after a successful confirmation, never duplicate rows.
     */
    public final void refreshLockedApps()
    {
        emptyText.setVisibility(View.GONE);
        ArrayList<String> lockedApps = AppUtils.getAppLockerList(activity);
        flowContainer.removeAllViews();

        if (lockedApps.size() == 0) emptyText.setVisibility(View.VISIBLE);

        for (int i = 0; i < lockedApps.size(); i++)
        {
            String packageName = lockedApps.get(i);
            RelativeLayout flowLayout = new RelativeLayout(activity);
            // The integer math multiplies before dividing, so the percentage is not lost to
            // truncation; with screenWidth 1080 the row is 1080*99/100 = 1069 px wide.
            flowLayout.setLayoutParams(new ViewGroup.LayoutParams(screenWidth * 99 / 100, ViewGroup.LayoutParams.WRAP_CONTENT));
            flowLayout.setGravity(Gravity.CENTER_VERTICAL);

            ImageView appIcon = new ImageView(activity);
            // The icon is a square of 15% of the width, which is 162 px at 1080.
            appIcon.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 15 / 100, screenWidth * 15 / 100));

            // A package that can't be found leaves the icon empty instead of aborting the row.
            try { appIcon.setImageDrawable(activity.getPackageManager().getApplicationIcon(packageName)); }
            catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }

            TextView appLabel = new TextView(activity);
            appLabel.setTextColor(0xFFFFFFFF);

            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params3.addRule(RelativeLayout.CENTER_VERTICAL);
            // RelativeLayout children start at the top-left and would overlap, so the 20% start
            // margin (216 px at 1080) places the label just past the 162 px icon.
            params3.setMargins(screenWidth * 20 / 100, defaultValue, defaultValue, defaultValue);
            appLabel.setLayoutParams(params3);

            PackageManager pManager = getApplicationContext().getPackageManager();

            String appName;
            ApplicationInfo packageInfo;

            try { packageInfo = pManager.getApplicationInfo(packageName,defaultValue); }
            catch (final PackageManager.NameNotFoundException e) { packageInfo = null; }

            // A package that can't be resolved is still listed, labelled "(unknown)", so its
            // delete button still appears.
            appName = (String) (packageInfo != null ? pManager.getApplicationLabel(packageInfo) : "(unknown)");
            appLabel.setText(appName);

            ImageView disassociateBtn = new ImageView(activity);

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100);
            params2.addRule(RelativeLayout.CENTER_VERTICAL);
            params2.addRule(RelativeLayout.ALIGN_PARENT_END);
            params2.setMargins(defaultValue, defaultValue, screenWidth * 3 / 100, defaultValue);
            disassociateBtn.setLayoutParams(params2);
            // Padding of 2% on each side shrinks the drawn image inside the 10% square; at 1080
            // that is 21 px inside a 108 px box.
            disassociateBtn.setPadding(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);
            disassociateBtn.setImageResource(R.drawable.ic_delete);
            // The listener receives the shared list, this row's index and the row view itself, so
            // it can act on exactly this entry.
            disassociateBtn.setOnClickListener(new AppListClickListener(activity, lockedApps, i, flowLayout, 1));

            flowLayout.addView(appIcon);
            flowLayout.addView(appLabel);
            flowLayout.addView(disassociateBtn);

            int padding = screenWidth * 2 / 100;
            flowLayout.setPadding(padding, padding, padding, padding);
            flowContainer.addView(flowLayout);
        }
    }
}
