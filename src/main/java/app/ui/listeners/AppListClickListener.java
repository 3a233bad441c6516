/*
 * Handles a tap on an entry in one of the app-list screens, and the kind decides what happens.
 * Kind 0 removes the entry from the hidden-apps list and kind 1 removes it from the locked-apps
 * list. Kind 2 replaces an open dialog with a text-entry dialog. For kinds 0 and 1 the shared
 * items list is changed in place and saved as a JSON array in the default shared preferences. The
 * row container then slides off to the left, and a deferred task runs when the slide ends. Kind 2
 * hands the new field and dialog to CategoryClickListener, which acts when its button is tapped.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.icons.CategoryClickListener;
import app.launcher.dispatch.DispatchTask;

import zennotec.launcher.orbitui.ui.HiddenAppsActivity;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public final class AppListClickListener implements
View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 is hidden apps, 1 is locked apps and 2 is the dialog; any
     * other value makes a click do nothing.
     */
    public final int kind;
    /**
     * Holds a RelativeLayout row for kinds 0 and 1 and a Dialog for kind 2. It is typed as
     * KeyEvent.Callback because both classes implement that interface, and onClick casts it back.
     */
    public final KeyEvent.Callback container;
    /**
     * Index of the entry to remove for kinds 0 and 1; for kind 2 it serves instead as the base
     * size, in pixels, for every dimension of the new dialog.
     */
    public final int position;
    /**
     * Shared with the caller, so removals here change the list the caller holds.
     */
    public final ArrayList items;
    public final base.BaseActivity activity;

    /**
     * Row constructor for kinds 0 and 1. The activity must be a HiddenAppsActivity for kind 0 or a
     * LockedAppsActivity for kind 1, or the cast in onClick throws ClassCastException.
     */
    public AppListClickListener(
        base.BaseActivity activity,
        ArrayList items,
        int position,
        RelativeLayout container, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.items = items;
        this.position = position;
        this.container = container;
    }

    /**
     * Dialog constructor; it always sets kind 2, so the container is the dialog to dismiss.
     */
    public AppListClickListener(
        Dialog container,
        base.BaseActivity activity,
        int position, ArrayList items) {
        kind = 2;
        this.container = container;
        this.activity = activity;
        this.position = position;
        this.items = items;
    }

    @Override
    public final void onClick(View view) {
        int currentKind = kind;
        switch (currentKind) {
            case 2: {
                // The old dialog is closed before the new one is built, so only one of them is
                // showing.
                Object previousDialog = container;
                ((Dialog)previousDialog).dismiss();
                Context context = activity;
                Dialog dialog = new Dialog(context);
                LinearLayout linearLayout = new LinearLayout(context);
                int orientation = 1;
                linearLayout.setOrientation(orientation);
                dialog.setContentView(linearLayout);
                // All sizes are integer percentages of position; with position 1080, padding is
                // 54, the field width 648, the corner radius 43 and the inner padding 32.
                int padding = position * 5 / 100;
                linearLayout.setPadding(padding, padding, padding, padding);
                EditText editText = new EditText(context);
                int width = position * 60 / 100;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, -2);
                editText.setLayoutParams(layoutParams);
                GradientDrawable gradientDrawable = new GradientDrawable();
                int backgroundColor = AppUtils.getColor1Shade(context);
                gradientDrawable.setColor(backgroundColor);
                int cornerRadius = position * 4 / 100;
                gradientDrawable.setCornerRadius(cornerRadius);
                editText.setBackground(gradientDrawable);
                int innerPadding = position * 3 / 100;
                editText.setPadding(innerPadding, innerPadding, innerPadding, innerPadding);
                String hint = context.getString(2131820758);
                editText.setHint(hint);
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(width, -2);
                layoutParams2.setMargins(0, padding, innerPadding, innerPadding);
                textView.setLayoutParams(layoutParams2);
                String buttonText = context.getString(2131820593);
                textView.setText(buttonText);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(innerPadding, innerPadding, innerPadding, innerPadding);
                int buttonColor = AppUtils.getColor1Shade(context);
                textView.setBackgroundColor(buttonColor);
                // The listener gets this object, the field and the new dialog, so it has what it
                // needs to read the typed text and act on the dialog.
                CategoryClickListener categoryClickListener = new CategoryClickListener(this, editText, dialog);
                textView.setOnClickListener(categoryClickListener);
                linearLayout.addView(editText);
                linearLayout.addView(textView);
                dialog.show();
                return;
            }
            case 1: {
                ArrayList list = items;
                // Removes by index, not by value, because position is an int; an index at or past
                // the list size throws before anything is saved.
                list.remove(position);
                LockedAppsActivity lockedAppsActivity = (LockedAppsActivity)activity;
                LockedAppsActivity hostActivity = lockedAppsActivity.activity;
                SharedPreferences sharedPreferences = null;
                SharedPreferences.Editor editor = null;
                // Preferences are written only when the host activity is set; otherwise the entry
                // is still gone from the in-memory list and the row still slides away.
                if (hostActivity != null) {
                    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(hostActivity);
                    editor = sharedPreferences.edit();
                }
                // The whole remaining list is serialized, so the stored string replaces the
                // previous value rather than adding to it.
                JSONArray array = new JSONArray(list);
                if (sharedPreferences != null) {
                    editor.remove("APP_LOCKER");
                    editor.putString("APP_LOCKER", array.toString());
                    editor.apply();
                }
                ((RelativeLayout) container).animate().withEndAction(new DeferredActionRunnable(this, 12))
                        .translationX(-lockedAppsActivity.screenWidth).setDuration(500L);
                // The animation set up above moves the row left by the activity's screen width
                // over 500 ms, and the DeferredActionRunnable built with code 12 runs once the
                // slide ends.
                return;
            }
            case 0: {
                ArrayList list = items;
                list.remove(position);
                HiddenAppsActivity hiddenAppsActivity = (HiddenAppsActivity)activity;
                HiddenAppsActivity hostActivity = hiddenAppsActivity.activity;
                SharedPreferences sharedPreferences = null;
                SharedPreferences.Editor editor = null;
                if (hostActivity != null) {
                    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(hostActivity);
                    editor = sharedPreferences.edit();
                }
                JSONArray array = new JSONArray(list);
                if (sharedPreferences != null) {
                    editor.remove("hidden_apps_list");
                    editor.putString("hidden_apps_list", array.toString());
                    editor.apply();
                }
                ((RelativeLayout) container).animate().withEndAction(new DispatchTask(this, 10))
                        .translationX(-hiddenAppsActivity.screenWidth).setDuration(500L);
                // Set right after the slide starts rather than in its end action, so authenticated
                // is already true while the row is still moving.
                hiddenAppsActivity.authenticated = true;
            }
        }
    }
}
