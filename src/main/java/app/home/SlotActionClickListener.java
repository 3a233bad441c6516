/*
 * Click listener with three roles, chosen by mode. Modes 0 and 1 serve the slot picker dialog:
 * they dismiss it and start AppPickerActivity or IconPickerActivity with the request codes that
 * AppSlotsFragment.onActivityResult decodes. Any other mode serves a widget row in
 * MultiTypeAdapter2: it moves the widget to the next size, saves the widget list, asks
 * AppWidgetManager for the matching size and refreshes the row.
 */
package app.home;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import app.orbit.ui.MultiTypeAdapter2;
import zennotec.launcher.orbitui.ui.MyApplication;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;
import base.BaseActivity;
import app.ui.misc.AppDialog;

public final class SlotActionClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * The types of target and dialog depend on mode. They are an AppSlotsFragment and an AppDialog
     * for modes 0–1, and a MultiTypeAdapter2 and a WidgetItemViewHolder otherwise; a mismatch
     * throws ClassCastException. slot is a slot number or a widget id.
     */
    public final Object target;
    public final Object dialog;
    public final int slot;

    public SlotActionClickListener(Object target, Object dialog, int slot, int mode) {
        this.mode = mode;
        this.target = target;
        this.dialog = dialog;
        this.slot = slot;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AppSlotsFragment appSlotsFragment = (AppSlotsFragment) this.target;
                ((AppDialog) this.dialog).dismiss();
                Intent intent = new Intent(appSlotsFragment.host, AppPickerActivity.class);
                int appSlot = this.slot;
                // Slot 1 → 101, 2 → 102, 3 → 103; any other value → 104.
                appSlotsFragment.startActivityForResult(intent, appSlot == 1 ? 101 : appSlot == 2 ? 102 : appSlot == 3 ? 103 : 104);
                return;
            case 1:
                AppSlotsFragment slotsFragment = (AppSlotsFragment) this.target;
                ((AppDialog) this.dialog).dismiss();
                Intent iconIntent = new Intent(slotsFragment.host, IconPickerActivity.class);
                int iconSlot = this.slot;
                // Slot 1 → 111, 2 → 112, 3 → 113; any other value → 114.
                slotsFragment.startActivityForResult(iconIntent, iconSlot == 1 ? 111 : iconSlot == 2 ? 112 : iconSlot == 3 ? 113 : 114);
                return;
            default:
                MultiTypeAdapter2 multiTypeAdapter2 = (MultiTypeAdapter2) this.target;
                view.performHapticFeedback(1);
                int position = ((WidgetItemViewHolder) this.dialog).getBindingAdapterPosition();
                // A position of -1 means the holder is no longer bound to a row, so nothing
                // changes.
                if (position != -1) {
                    WidgetsFragment widgetsFragment = (WidgetsFragment) multiTypeAdapter2.host;
                    String entry = (String) widgetsFragment.widgetEntries.get(position);
                    String[] parts = entry.split("//");
                    // Steps the size up: small, medium, large, extra large, then back to small
                    String nextSize = "medium";
                    // Entries are "TAG_WIDGET//id//size". Example: "TAG_WIDGET//42//large" becomes
                    // "extra large", and an unknown size becomes "small". An entry without three
                    // parts becomes "medium".
                    if (parts.length == 3) {
                        String currentSize = parts[2];
                        if (currentSize.equalsIgnoreCase("small")) {
                            nextSize = "medium";
                        } else if (currentSize.equalsIgnoreCase("medium")) {
                            nextSize = "large";
                        } else {
                            nextSize = currentSize.equalsIgnoreCase("large") ? "extra large" : "small";
                        }
                    }
                    int widgetId = this.slot;
                    // The id written back is this listener's slot, not the id parsed from the old
                    // entry.
                    String newEntry = "TAG_WIDGET//" + widgetId + "//" + nextSize;
                    widgetsFragment.widgetEntries.set(position, newEntry);
                    // The whole list is saved before the resize, so the new size is kept even if
                    // the options update below fails.
                    widgetsFragment.widgetStore.putList("widget_page", widgetsFragment.widgetEntries);
                    // Widget height as a percentage of the screen height
                    int heightPercent = 13;
                    // "small" keeps the starting value of 13%.
                    if (nextSize.equalsIgnoreCase("medium")) {
                        heightPercent = 19;
                    } else if (nextSize.equalsIgnoreCase("large")) {
                        heightPercent = 24;
                    } else if (nextSize.equalsIgnoreCase("extra large")) {
                        heightPercent = 38;
                    }
                    try {
                        if (MyApplication.appWidgetManager != null) {
                            // Screen metrics come from the adapter's hiddenIndices field, cast to
                            // BaseActivity.
                            DisplayMetrics dm = ((BaseActivity) multiTypeAdapter2.hiddenIndices).getResources().getDisplayMetrics();
                            // Widget options are given in dp, so pixel sizes are divided by
                            // density. Example: "extra large" on a 2400 px tall, 1080 px wide,
                            // density-3 screen gives 912 px → 304 dp high and 756 px → 252 dp
                            // wide. Min and max are set equal.
                            int targetHeightPx = (int) (heightPercent * dm.heightPixels / 100.0f);
                            int targetWidthPx = (int) (dm.widthPixels * 70 / 100.0f);

                            int minHeight = (int) (targetHeightPx / dm.density);
                            int minWidth = (int) (targetWidthPx / dm.density);

                            Bundle options = new Bundle();
                            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, minWidth);
                            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, minWidth);
                            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, minHeight);
                            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, minHeight);

                            MyApplication.appWidgetManager.updateAppWidgetOptions(widgetId, options);
                        }
                    } catch (Exception e) {
                        Log.e("WidgetResize", "Failed to update options", e);
                    }

                    widgetsFragment.widgetAdapter.notifyItemChanged(position);
                }
                return;
        }
    }
}
