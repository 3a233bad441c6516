/*
 * Handles taps on the icon-shape and icon-pack screen, dispatching on kind. Most kinds write one
 * fixed adaptive-shape string through AppUtils, reload the preview icons and mark the activity for
 * restart. Kinds 0 to 3 do this freely, while the other shape kinds first check
 * AppUtils.isFeatureEnabled and show a purchase dialog instead when it is off. Kind 6 builds a
 * dialog listing a default entry, each installed package that answers the org.adw.launcher.THEMES
 * intent, and a get-more entry, with one PopupOptionClickListener per row. Kind 7 plays a press
 * animation on the apply button, and kind 8 closes the activity.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.launcher.dispatch.DispatchTask;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.IconPackActivity;

import java.util.ArrayList;
import java.util.List;

public final class IconPackClickListener implements View.OnClickListener {
    /**
     * Kinds 0 to 5 and 9 to 14 pick a shape, 6 opens the pack picker, 7 animates the apply button
     * and 8 finishes the activity; any other value takes the default shape branch.
     */
    public final int kind;
    public final IconPackActivity activity;

    public IconPackClickListener(IconPackActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        IconPackActivity iconPackActivity = this.activity;
        switch (kind) {
            case 0:
                // The shape strings go to AppUtils exactly as written; this listener never parses
                // them.
                AppUtils.setAdaptiveShape(iconPackActivity.activity, "0//80//80//80//80");
                iconPackActivity.loadPreviewIcons();
                iconPackActivity.pendingRestart = true;
                break;
            case 1:
                AppUtils.setAdaptiveShape(iconPackActivity.activity, "0//70//70//70//70");
                iconPackActivity.loadPreviewIcons();
                iconPackActivity.pendingRestart = true;
                break;
            case 2:
                AppUtils.setAdaptiveShape(iconPackActivity.activity, "0//60//60//60//60");
                iconPackActivity.loadPreviewIcons();
                iconPackActivity.pendingRestart = true;
                break;
            case 3:
                AppUtils.setAdaptiveShape(iconPackActivity.activity, "0//40//40//40//40");
                iconPackActivity.loadPreviewIcons();
                iconPackActivity.pendingRestart = true;
                break;
            case 4:
                // Kinds 4 and 5 share the shape path but are gated: when the feature is off,
                // nothing is saved, the preview is untouched and pendingRestart keeps its value.
                if (!AppUtils.isFeatureEnabled(iconPackActivity.activity)) {
                    AppUtils.showPurchaseDialog(iconPackActivity);
                } else {
                    AppUtils.setAdaptiveShape(iconPackActivity.activity, "0//20//20//20//20");
                    iconPackActivity.loadPreviewIcons();
                    iconPackActivity.pendingRestart = true;
                }
                break;
            case 5:
                if (!AppUtils.isFeatureEnabled(iconPackActivity.activity)) {
                    AppUtils.showPurchaseDialog(iconPackActivity);
                } else {
                    AppUtils.setAdaptiveShape(iconPackActivity.activity, "0//10//10//10//10");
                    iconPackActivity.loadPreviewIcons();
                    iconPackActivity.pendingRestart = true;
                }
                break;
            case 6:
                Dialog dialog = new Dialog(iconPackActivity.activity);
                // The layout must provide floating_search_barI and appsListL, because both are
                // looked up right after the dialog is shown.
                dialog.setContentView(R.layout.dialog_iconpick);
                dialog.show();
                LinearLayout card4 = dialog.findViewById(R.id.floating_search_barI);
                card4.setBackground(AppUtils.createRoundedBackground(iconPackActivity.activity, 10, true));
                LinearLayout card2 = dialog.findViewById(R.id.appsListL);
                ArrayList appsListRows = new ArrayList();
                ArrayList items = new ArrayList();
                items.clear();
                ArrayList packageNames = new ArrayList();
                // The default entry is always first and get_more always last, with the installed
                // packs between them in the order the package manager returns them.
                packageNames.add("Default_APP");
                ArrayList iconPacks = new ArrayList();
                // Package names are added once per matching activity, with no de-duplication.
                List resolveInfos = iconPackActivity.activity.getPackageManager().queryIntentActivities(new Intent("org.adw.launcher.THEMES"), PackageManager.GET_META_DATA);
                // A null result is treated as no packs installed.
                if (resolveInfos != null) {
                    for (int i = 0; i < resolveInfos.size(); i++) {
                        String packageName = ((ResolveInfo) resolveInfos.get(i)).activityInfo.packageName;
                        if (packageName != null) {
                            iconPacks.add(packageName);
                        }
                    }
                }
                packageNames.addAll(iconPacks);
                packageNames.add("get_more");
                for (int j = 0; j < packageNames.size(); j++) {
                    String iconPackPackage = (String) packageNames.get(j);
                    AppEntry appEntry = new AppEntry();
                    // Matching is case-insensitive, so the two marker names are recognised
                    // whatever their case.
                    if (iconPackPackage.equalsIgnoreCase("Default_APP")) {
                        appEntry.icon = ResourcesCompat.getDrawable(iconPackActivity.activity.getResources(), R.drawable.icons8_home_24, null);
                        appEntry.label = iconPackActivity.getString(R.string.default_text);
                        appEntry.packageName = iconPackPackage;
                    } else if (iconPackPackage.equalsIgnoreCase("get_more")) {
                        appEntry.icon = ResourcesCompat.getDrawable(iconPackActivity.activity.getResources(), R.drawable.icons8_more_24, null);
                        appEntry.label = iconPackActivity.getString(R.string.get_more);
                        appEntry.packageName = iconPackPackage;
                    } else {
                        Drawable icon = null;
                        // If the package cannot be found at this point, the exception is logged
                        // and the entry keeps a null icon; the label lookup below does the same
                        // and leaves the label null.
                        try {
                            icon = iconPackActivity.activity.getPackageManager().getApplicationIcon(iconPackPackage);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        appEntry.icon = icon;
                        PackageManager pm = iconPackActivity.activity.getApplicationContext().getPackageManager();
                        try {
                            appEntry.label = pm.getApplicationLabel(pm.getApplicationInfo(iconPackPackage, PackageManager.GET_META_DATA)).toString();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        appEntry.packageName = iconPackPackage;
                    }
                    items.add(appEntry);
                }
                for (int iter = 0; iter < items.size(); iter++) {
                    Drawable icon = ((AppEntry) items.get(iter)).icon;
                    String packageName = ((AppEntry) items.get(iter)).packageName;
                    String label = ((AppEntry) items.get(iter)).label;
                    LinearLayout row = new LinearLayout(iconPackActivity.activity);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setGravity(Gravity.CENTER_HORIZONTAL);
                    row.setLayoutParams(new LinearLayout.LayoutParams(iconPackActivity.screenWidth * 90 / 100, -2));
                    // Sizes are screen percentages; on a 1080 x 2400 screen the row is 972 wide,
                    // the left padding 54, the other padding 24 and the icon 108 square.
                    int padding = iconPackActivity.screenWidth * 5 / 100, padding1 = iconPackActivity.screenHeight / 100;
                    row.setPadding(padding, padding1, padding1, padding1);
                    ImageView iconn = new ImageView(iconPackActivity.activity);
                    iconn.setImageDrawable(icon);
                    iconn.setLayoutParams(new LinearLayout.LayoutParams(iconPackActivity.screenWidth * 10 / 100, iconPackActivity.screenWidth * 10 / 100));
                    row.addView(iconn);
                    TextView textConn = new TextView(iconPackActivity.activity);
                    textConn.setLayoutParams(new LinearLayout.LayoutParams(-1, iconPackActivity.screenWidth * 10 / 100));
                    textConn.setText(label);
                    textConn.setTextColor(Color.parseColor("#fbfbfb"));
                    row.addView(textConn);
                    textConn.setTypeface(iconPackActivity.typeface);
                    textConn.setGravity(Gravity.CENTER_VERTICAL);
                    // The text is inset by 4% of the width from the icon and kept to one line at
                    // 13sp, cut with an ellipsis at the end.
                    textConn.setPadding(iconPackActivity.screenWidth * 4 / 100, 0, 0, iconPackActivity.screenWidth / 100);
                    textConn.setEllipsize(TextUtils.TruncateAt.END);
                    textConn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    textConn.setMaxLines(1);
                    card2.addView(row);
                    // The get_more row gets a faint fixed background, which the selection
                    // highlight below replaces if this row is also the selected pack.
                    if (packageName.equalsIgnoreCase("get_more")) {
                        row.setBackgroundColor(Color.parseColor("#10efefef"));
                    }
                    // This lowercase test matches the Default_APP entry added above and appends
                    // the recommended suffix to its label.
                    if (packageName.equalsIgnoreCase("default_app")) {
                        String s = textConn.getText().toString();
                        s = s + " - " + iconPackActivity.getString(R.string.recomm);
                        textConn.setText(s);
                    }
                    // Each row's listener receives the pack name, its list index, the dialog and
                    // the row, so handling the choice is left to that listener.
                    PopupOptionClickListener eventListener = new PopupOptionClickListener(iconPackActivity, packageName, iter, dialog, row);
                    row.setOnClickListener(eventListener);
                    // The highlight replaces any earlier background, so the selected pack is
                    // marked by the shade colour in every case.
                    if (packageName.equalsIgnoreCase(iconPackActivity.selectedPack)) {
                        GradientDrawable shape = new GradientDrawable();
                        shape.setColor(AppUtils.getColor1Shade(iconPackActivity.activity));
                        row.setBackground(shape);
                    }
                }
                break;
            case 7:
                // View.animate() returns the same animator for a view, so both calls shape one
                // animation to 95% scale over 150 ms, and the DispatchTask with code 11 runs when
                // it ends.
                iconPackActivity.applyButton.animate().scaleX(0.95f).setDuration(150);
                iconPackActivity.applyButton.animate().withEndAction(new DispatchTask(this, 11)).scaleY(0.95f).setDuration(150);
                break;
            case 8:
                // Only closes the activity; nothing is saved here.
                iconPackActivity.finish();
                break;
            case 9:
                if (!AppUtils.isFeatureEnabled(iconPackActivity.activity)) {
                    AppUtils.showPurchaseDialog(iconPackActivity);
                } else {
                    // This branch sets pendingRestart before saving the shape, while the others
                    // set it after; the end state is the same.
                    iconPackActivity.pendingRestart = true;
                    AppUtils.setAdaptiveShape(iconPackActivity.activity, "0//60//60//60//0");
                    iconPackActivity.loadPreviewIcons();
                }
                break;
            case 10:
                if (!AppUtils.isFeatureEnabled(iconPackActivity.activity)) {
                    AppUtils.showPurchaseDialog(iconPackActivity);
                } else {
                    AppUtils.setAdaptiveShape(iconPackActivity.activity, "0//90//17//90//90");
                    iconPackActivity.pendingRestart = true;
                    iconPackActivity.loadPreviewIcons();
                }
                break;
            case 11:
                if (!AppUtils.isFeatureEnabled(iconPackActivity.activity)) {
                    AppUtils.showPurchaseDialog(iconPackActivity);
                } else {
                    AppUtils.setAdaptiveShape(iconPackActivity.activity, "0//90//90//32//32");
                    iconPackActivity.loadPreviewIcons();
                    iconPackActivity.pendingRestart = true;
                }
                break;
            case 12:
                if (!AppUtils.isFeatureEnabled(iconPackActivity.activity)) {
                    AppUtils.showPurchaseDialog(iconPackActivity);
                } else {
                    AppUtils.setAdaptiveShape(iconPackActivity.activity, "1//41//41//69//69");
                    iconPackActivity.loadPreviewIcons();
                    iconPackActivity.pendingRestart = true;
                }
                break;
            case 13:
                if (!AppUtils.isFeatureEnabled(iconPackActivity.activity)) {
                    AppUtils.showPurchaseDialog(iconPackActivity);
                } else {
                    AppUtils.setAdaptiveShape(iconPackActivity.activity, "1//40//40//40//40");
                    iconPackActivity.loadPreviewIcons();
                    iconPackActivity.pendingRestart = true;
                }
                break;
            case 14:
                if (!AppUtils.isFeatureEnabled(iconPackActivity.activity)) {
                    AppUtils.showPurchaseDialog(iconPackActivity);
                } else {
                    AppUtils.setAdaptiveShape(iconPackActivity.activity, "1//20//20//20//20");
                    iconPackActivity.loadPreviewIcons();
                    iconPackActivity.pendingRestart = true;
                }
                break;
            // Reached by kind 15 and by any value not listed above.
            default:
                if (!AppUtils.isFeatureEnabled(iconPackActivity.activity)) {
                    AppUtils.showPurchaseDialog(iconPackActivity);
                } else {
                    AppUtils.setAdaptiveShape(iconPackActivity.activity, "1//10//10//10//10");
                    iconPackActivity.loadPreviewIcons();
                    iconPackActivity.pendingRestart = true;
                }
                break;
        }
    }
}
