package app.home;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import H0.M_2;
import H0.o0_2;
import app.orbit.ui.SimpleViewHolder;

/**
 * Lists category names as plain text rows; tapping one starts mode 0 of AppListClickListener
 * against the folder at targetIndex.
 */
public final class AppPickerAdapter extends M_2 {
    public final HomeFragment activity;
    public final java.util.List items;
    public final Dialog pickerDialog;
    public final int targetIndex;
    public final ArrayList selected;
    public final Dialog confirmDialog;

    public AppPickerAdapter(HomeFragment activity, java.util.List items, Dialog pickerDialog, int targetIndex, ArrayList selected, Dialog confirmDialog) {
        this.activity = activity;
        this.items = items;
        this.pickerDialog = pickerDialog;
        this.targetIndex = targetIndex;
        this.selected = selected;
        this.confirmDialog = confirmDialog;
    }

    @Override
    public int a() {
        return items.size();
    }

    @Override
    public void f(o0_2 holder, int pos) {
        TextView text = (TextView) holder.a;
        String item = (String) items.get(pos);
        text.setText(item);
        // Every row shares the same dialogs, target and selection list; only the category name
        // differs.
        text.setOnClickListener(new AppListClickListener(this, pickerDialog, targetIndex, selected, confirmDialog, item));
    }

    @Override
    public o0_2 g(ViewGroup parent, int viewType) {
        TextView view = new TextView(activity.activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; text color -1 is opaque white.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        view.setPadding(30, 30, 30, 30);
        view.setTextColor(-1);
        view.setTextSize(16f);
        view.setTypeface(activity.typeface);
        return new SimpleViewHolder(view);
    }
}
