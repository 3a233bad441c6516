/*
 * Each row is a bare TextView wrapped in a SimpleViewHolder, and mode decides every difference:
 * the row count comes from items or shownApps, the text and colour from a category name or an
 * AppInfo, and the context and typeface from the host fragment or the caller-set context. Mode 0
 * hands each row's click to AppListClickListener; mode 1 edits selectedApps itself.
 */
package app.home;

import android.app.Dialog;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;
import home.HomeFragment;
import app.orbit.ui.MultiTypeAdapter;
import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;
import base.BaseActivity;
import app.orbit.ui.SimpleViewHolder;

/**
 * Lists category names as plain text rows; tapping one starts mode 0 of AppListClickListener
 * against the folder at targetIndex. Made with no arguments it is instead the folder's multi-select
 * app list: the caller fills context, shownApps, allApps and selectedApps, and a tap adds or removes
 * the app's entry in selectedApps.
 */
public final class AppPickerAdapter extends RecyclerView.Adapter {
    /**
     * Set only by the mode 0 constructor and null in mode 1, so mode 1 paths must not read it.
     */
    public final HomeFragment activity;
    public final java.util.List items;
    public final Dialog pickerDialog;
    public final int targetIndex;
    /**
     * The folder's entry list that mode 0 listeners append to; this adapter only passes it on.
     */
    public final ArrayList selected;
    public final Dialog confirmDialog;
    public final int mode;
    /**
     * Assigned by neither constructor; mode 1 reads context, shownApps and selectedApps, so the
     * caller must set them before the list binds.
     */
    public BaseActivity context;
    public ArrayList shownApps;
    public ArrayList allApps;
    public ArrayList selectedApps;

    public AppPickerAdapter(HomeFragment activity, java.util.List items, Dialog pickerDialog, int targetIndex, ArrayList selected, Dialog confirmDialog) {
        this.activity = activity;
        this.items = items;
        this.pickerDialog = pickerDialog;
        this.targetIndex = targetIndex;
        this.selected = selected;
        this.confirmDialog = confirmDialog;
        this.mode = 0;
    }

    public AppPickerAdapter() {
        this.activity = null;
        this.items = null;
        this.pickerDialog = null;
        this.targetIndex = -1;
        this.selected = null;
        this.confirmDialog = null;
        this.mode = 1;
    }

    @Override
    public int getItemCount() {
        if (mode == 1) {
            return shownApps.size();
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        TextView text = (TextView) holder.itemView;
        if (mode == 1) {
            AppInfo app = (AppInfo) shownApps.get(pos);
            text.setText(app.label);
            // Picked apps are shown in the theme colour.
            boolean picked = MultiTypeAdapter.findItemIndex(selectedApps, app.packageName, app.className, "" + app.user) != -1;
            text.setTextColor(picked ? AppUtils.getColor1(context) : Color.WHITE);
            text.setOnClickListener(v -> {
                int index = MultiTypeAdapter.findItemIndex(selectedApps, app.packageName, app.className, "" + app.user);
                if (index != -1) {
                    selectedApps.remove(index);
                } else {
                    // The entry uses the same five-part form as the folder lists, so findItemIndex
                    // finds it on the next tap and removes it.
                    selectedApps.add("APP_PACK//" + app.packageName + "//" + app.className + "//" + app.label + "//" + app.user);
                }
                // The whole list is redrawn so each row's colour follows the change.
                notifyDataSetChanged();
            });
            return;
        }
        String item = (String) items.get(pos);
        text.setText(item);
        // A new listener per bind carries this row's category name as folderName.
        text.setOnClickListener(new AppListClickListener(this, pickerDialog, targetIndex, selected, confirmDialog, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Mode 1 builds rows with the caller-set context, mode 0 with the host fragment's
        // activity.
        TextView view = new TextView(mode == 1 ? context : activity.activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        view.setPadding(30, 30, 30, 30);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16f);
        view.setTypeface(mode == 1 ? AppUtils.getSelectedTypeface(context) : activity.typeface);
        return new SimpleViewHolder(view);
    }
}
