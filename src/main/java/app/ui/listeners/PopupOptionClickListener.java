/*
 * Handles two kinds of click, chosen by constructor: an icon pack option, deferred by 100 ms to a
 * DispatchTask that is given this listener, and an app pop-up that opens a dialog with the app's
 * icon, label and three actions. The same fields carry different values for each constructor, so
 * code that reads them must know which constructor built the listener. The pop-up path marks the
 * intro as seen, resolves the label and icon for real packages or built-in shortcuts, wires Open,
 * Add to home and Lock or Unlock to AppMenuClickListener, and then calls PopupHelper.dismissPopup.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.IconPackActivity;
import zennotec.launcher.orbitui.ui.MainActivity;

import com.makeramen.roundedimageview.RoundedImageView;

import base.BaseActivity;
import app.icons.AppMenuClickListener;
import app.icons.PopupHelper;
import app.launcher.dispatch.DispatchTask;
import androidx.core.content.res.ResourcesCompat;
import app.ui.misc.AppDialog;

public final class PopupOptionClickListener implements View.OnClickListener {
    // 0: icon pack option handled after a short delay; otherwise: the app pop-up menu.
    public final int type;
    /**
     * Type 0: the icon pack activity. Type 1: a string that AppUtils.findUserHandle turns into the
     * user handle for the icon load.
     */
    public final Object owner;
    public final String packageName;
    /**
     * Base value from which type 1 derives the icon's padding and corner radius.
     */
    public final int size;
    /**
     * Type 0: the dialog. Type 1: the BaseActivity that hosts the pop-up.
     */
    public final Object host;
    /**
     * Type 0: the layout. Type 1: a string passed along with the package name to loadAppIconAsync.
     */
    public final Object extra;

    public PopupOptionClickListener(IconPackActivity iconPackActivity, String str, int i9, Dialog dialog, LinearLayout linearLayout) {
        this.type = 0;
        this.owner = iconPackActivity;
        this.packageName = str;
        this.size = i9;
        this.host = dialog;
        this.extra = linearLayout;
    }

    public PopupOptionClickListener(BaseActivity baseActivity, int i9, String str, String str2, String str3) {
        this.type = 1;
        this.host = baseActivity;
        this.size = i9;
        this.packageName = str;
        this.extra = str2;
        this.owner = str3;
    }

    public final void onClick(View view) {
        int i9 = this.type;
        Object obj = this.extra;
        Object obj2 = this.host;
        switch (i9) {
            case 0:
                // The task is handed this listener, whose fields hold the activity, dialog and
                // layout.
                new Handler().postDelayed(new DispatchTask(this, 12), 100L);
                return;
            default:
                BaseActivity activity = (BaseActivity) obj2;
                // Records that the pop-up has been seen before the dialog is built.
                MainActivity.getPrefs(activity).edit().putBoolean("pop_up_intro", true).apply();
                AppDialog appDialog = new AppDialog(activity);
                appDialog.setContentView(R.layout.pop_up_window);
                // setContentView has already inflated the layout, so the findViewById calls below
                // find its views after show().
                appDialog.show();
                ((ConstraintLayout) appDialog.findViewById(R.id.search_edit_text)).setBackground(AppUtils.createRoundedBackground(activity, 0, false));
                RoundedImageView roundedImageView = (RoundedImageView) appDialog.findViewById(R.id.appIcon);
                TextView textView = (TextView) appDialog.findViewById(R.id.appLabel);
                int i11 = this.size;
                // Padding is size/200 and corner radius size*4/100, both with integer division: a
                // size of 1000 gives 5 px padding and a 40 px radius.
                int i12 = i11 / 200;
                roundedImageView.setPadding(i12, i12, i12, i12);
                roundedImageView.setCornerRadius(i11 * 4 / 100);
                BaseActivity activity2 = (BaseActivity) obj2;
                String iconPackName = AppUtils.getIconPackName(activity2);
                String str = (String) this.owner;
                // Starts an icon load for every package, shortcut or not; for built-in shortcuts a
                // fixed drawable is also set below.
                AppUtils.loadAppIconAsync(activity2, this.packageName, (String) obj, iconPackName, roundedImageView, AppUtils.findUserHandle(activity, str));
                PackageManager packageManager = activity.getPackageManager();
                String str2 = this.packageName;
                boolean isSystemShortcut = PopupHelper.isSystemShortcut(str2);
                // Stays as the label when the package is not installed, or when a shortcut id is
                // null.
                String str3 = "(unknown)";
                Drawable loadDrawable = null;
                // Built-in shortcut ids get fixed labels and drawables: the settings and DIY ids
                // each have their own, and any other shortcut id gets "(shortcut)" with the gear
                // icon.
                if (isSystemShortcut) {
                    if (str2 != null) {
                        if (str2.equals("orbit_settings_shortcut")) {
                            str3 = activity.getString(R.string.settings);
                        } else if (str2.equals("orbit_diy_shortcut")) {
                            str3 = activity.getString(R.string.categaries);
                        } else {
                            str3 = "(shortcut)";
                        }
                    }
                    if (str2 != null) {
                        if (str2.equals("orbit_settings_shortcut")) {
                            Resources resources = activity.getResources();
                            loadDrawable = ResourcesCompat.getDrawable(resources, R.drawable.baseline_display_settings_24, null);
                        } else if (str2.equals("orbit_diy_shortcut")) {
                            Resources resources2 = activity.getResources();
                            loadDrawable = ResourcesCompat.getDrawable(resources2, R.drawable.day_night_24dp, null);
                        } else {
                            Resources resources3 = activity.getResources();
                            loadDrawable = ResourcesCompat.getDrawable(resources3, R.drawable.main_gear_icon, null);
                        }
                    }
                } else {
                    try {
                        str3 = packageManager.getApplicationLabel(packageManager.getApplicationInfo(str2, 0)).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.w("MyPopUpWindow", "App not found: " + str2, e);
                    }
                }
                textView.setText(str3);
                if (loadDrawable != null) {
                    roundedImageView.setImageDrawable(loadDrawable);
                } else if (!PopupHelper.isSystemShortcut(str2)) {
                    BaseActivity activity3 = (BaseActivity) obj2;
                    AppUtils.loadAppIconAsync(activity3, this.packageName, (String) obj, AppUtils.getIconPackName(activity3), roundedImageView, AppUtils.findUserHandle(activity, str));
                }
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTypeface(AppUtils.getSelectedTypeface(activity));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextColor(Color.WHITE);
                Resources resources4 = activity.getResources();
                Drawable loadDrawable2 = ResourcesCompat.getDrawable(resources4, R.drawable.launch_action_menu, null);
                LinearLayout linearLayout = (LinearLayout) appDialog.findViewById(R.id.constraintLayout);
                View createMenuItem = PopupHelper.createMenuItem(activity, loadDrawable2, R.string.open, false, true);
                linearLayout.addView(createMenuItem);
                linearLayout.addView(PopupHelper.createDivider(activity));
                // The middle item offers Unlock or Lock depending on the shared
                // PopupHelper.appLocked flag.
                View createMenuItem2 = PopupHelper.appLocked ? PopupHelper.createMenuItem(activity, ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_lock_open, null), R.string.unlock_app, false, true) : PopupHelper.createMenuItem(activity, ResourcesCompat.getDrawable(activity.getResources(), R.drawable.lock_outline, null), R.string.lock_app, false, true);
                linearLayout.addView(createMenuItem2);
                linearLayout.addView(PopupHelper.createDivider(activity));
                View createMenuItem3 = PopupHelper.createMenuItem(activity, ResourcesCompat.getDrawable(activity.getResources(), R.drawable.home_icon, null), R.string.add_to_home, false, true);
                linearLayout.addView(createMenuItem3);
                linearLayout.addView(PopupHelper.createDivider(activity));
                // Action codes do not follow display order: Open is 0, Add to home is 1 and Lock
                // or Unlock is 2.
                createMenuItem.setOnClickListener(new AppMenuClickListener(this, appDialog, 0));
                createMenuItem3.setOnClickListener(new AppMenuClickListener(this, appDialog, 1));
                createMenuItem2.setOnClickListener(new AppMenuClickListener(this, appDialog, 2));
                PopupHelper.dismissPopup();
                return;
        }
    }
}
