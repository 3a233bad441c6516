/*
 * Runs one of three jobs for a WidgetsFragment, chosen by the action code set at construction.
 * Code 0 asks the fragment to refresh its widget list. Code 1 reads the installed widget providers
 * and sorts them with WidgetSortKey. It then wraps each provider in a WidgetInfo holding its
 * preview, icon and label, and hands the list to an AppScanTask run through runOnUiThread. Any
 * other code opens the widget menu at the left arrow, but only while the fragment is still
 * attached.
 */
package app.home;

import android.app.Activity;
import android.appwidget.AppWidgetProviderInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;

import base.BaseActivity;

import zennotec.launcher.orbitui.ui.MyApplication;

import app.tasks2.AppScanTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class BackgroundTask implements Runnable {
    public final WidgetsFragment fragment;
    public final int action;

    public BackgroundTask(WidgetsFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                fragment.refreshWidgetList(); // Call the refresh method in your fragment
                break;
            case 1:
                // Starts empty, so if getInstalledProviders throws, the loop sees no items and an
                // empty list is still delivered; if only the sort throws, the unsorted providers
                // are used.
                List<AppWidgetProviderInfo> list = new ArrayList<>();

                try {
                    list = MyApplication.appWidgetManager.getInstalledProviders();
                    Collections.sort(list, Comparator.comparing(new WidgetSortKey(fragment)));
                } catch (Exception e) {
                    Log.e("WidgetLoad", "Failed to fetch installed widgets", e);
                }

                ArrayList<WidgetInfo> localList = new ArrayList<>();

                for (AppWidgetProviderInfo appWidgetProviderInfo : list) {
                    // Each provider has its own try, so one that fails to load is logged and left
                    // out while the rest are kept.
                    try {
                        Drawable preview = null;
                        Drawable icon = null;
                        CharSequence label = "";

                        // A null entry or a null provider component still produces a WidgetInfo,
                        // with null drawables and an empty label; "Unnamed Widget" is used only
                        // when loadLabel returns null.
                        if (appWidgetProviderInfo != null && appWidgetProviderInfo.provider != null) {
                            preview = appWidgetProviderInfo.loadPreviewImage(fragment.activity, 0);
                            icon = appWidgetProviderInfo.loadIcon(fragment.activity, 160);
                            label = appWidgetProviderInfo.loadLabel(fragment.activity.getPackageManager());
                        }

                        WidgetInfo widgetInfo = new WidgetInfo();
                        widgetInfo.providerInfo = appWidgetProviderInfo;
                        widgetInfo.previewDrawable = preview;
                        widgetInfo.iconDrawable = icon;
                        widgetInfo.label = label != null ? label.toString() : "Unnamed Widget";

                        localList.add(widgetInfo);

                    } catch (Exception e) {
                        Log.w("WidgetModel", "Widget skipped due to load error", e);
                    }
                }

                Activity activity = fragment.getActivity();
                if (activity != null && fragment.isAdded()) {
                    activity.runOnUiThread(new AppScanTask(fragment, 18, localList));
                }
                break;
            default:
                // The attachment check matters because this branch runs after a posted delay. The
                // menu is 85% by 55% of the screen, so a 1080 by 2340 px display gives 1080 * 85 /
                // 100.0f = 918.0 by 1287.0.
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    fragment.showWidgetMenu((BaseActivity) fragment.getActivity(), fragment.leftArrow,
                            fragment.getResources().getDisplayMetrics().widthPixels * 85 / 100.0f, fragment.getResources().getDisplayMetrics().heightPixels * 55 / 100.0f);
                }
                break;
        }
    }
}
