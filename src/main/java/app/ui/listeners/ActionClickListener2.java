/*
 * A single click listener that runs one of several UI handlers, chosen by the int action passed at
 * construction. The handlers cover consent checkboxes, a live wallpaper intro, a mute toggle, app
 * selection toggles, weather city input and letter-based list scrolling. The three Object slots
 * hold different things for each action, and onClick casts them to what its branch expects. A
 * listener built with objects that don't match its action fails with ClassCastException on the
 * first click. The first constructor always sets action 3; the other two take the action from the
 * caller.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import app.util.ViewHelpers;

import app.tasks2.AppScanTask;

import app.home.AppListAdapter2;
import app.home.CategoryFragment;
import app.home.LocationAdapter;
import app.home.LocationViewHolder;
import app.home.MultiAppViewHolder;
import app.home.WeatherFragment;
import app.home.WidgetInfo;
import app.ui.misc.AppDialog;
import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashSet;

public final class ActionClickListener2 implements View.OnClickListener {

    public final int action;
    public final Object primary;
    public final Object dialog;
    public final Object secondary;

    /**
     * Fixed to action 3: the prefs go into primary, the animator into secondary and the dialog
     * into dialog.
     */
    public ActionClickListener2(SharedPreferences prefs, ValueAnimator shineAnimator, Dialog dialog) {
        this.action = 3;
        this.primary = prefs;
        this.secondary = shineAnimator;
        this.dialog = dialog;
    }

    /**
     * The activity goes into secondary and the checkbox into primary, which is the layout that
     * actions 0, 1 and 2 read.
     */
    public ActionClickListener2(BaseActivity activity, CheckBox checkBox, Dialog dialog, int action) {
        this.action = action;
        this.secondary = activity;
        this.primary = checkBox;
        this.dialog = dialog;
    }

    /**
     * The argument order does not follow the field names: the second argument is stored in dialog
     * and the third in secondary.
     */
    public ActionClickListener2(Object primary, Object secondary, Object tertiary, int action) {
        this.action = action;
        this.primary = primary;
        this.dialog = secondary;
        this.secondary = tertiary;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                BaseActivity activityCtx = (BaseActivity) this.secondary;
                CheckBox checkBox = (CheckBox) this.primary;
                Dialog dialog = (Dialog) this.dialog;
                // The checkbox works as a consent gate. While it is unchecked, a click shakes it
                // for 700 ms and the dialog stays open.
                if (!checkBox.isChecked()) {
                    YoYo.with(Techniques.Shake).duration(700L).playOn(checkBox);
                    break;
                } else {
                    dialog.dismiss();
                    Intent intent5 = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                    // NEW_TASK lets the settings screen start in its own task, and NO_HISTORY
                    // keeps it off the back stack once the user leaves it.
                    intent5.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_TASK);
                    activityCtx.startActivity(intent5);
                    return;
                }
            case 1:
                boolean swipeDown = MainActivity.swipeDownToSearch;
                MainActivity activity = (MainActivity) this.secondary;
                CheckBox checkBox2 = (CheckBox) this.primary;
                Dialog dialog2 = (Dialog) this.dialog;

                if (!checkBox2.isChecked()) {
                    YoYo.with(Techniques.Shake).duration(700L).playOn(checkBox2);
                } else {
                    // The dialog is not dismissed here. It is handed to an AppScanTask with code
                    // 11, posted 250 ms later on the clicked view's handler.
                    ViewHelpers.handlerOf(v).postDelayed(new AppScanTask(activity, 11, dialog2), 250L);
                }
                break;
            case 2:
                int i2 = SettingsPage.DEFAULT_FLAG;
                SettingsPage settingsPage = (SettingsPage) this.secondary;
                CheckBox checkBox3 = (CheckBox) this.primary;
                Dialog dialog3 = (Dialog) this.dialog;
                if (!checkBox3.isChecked()) {
                    YoYo.with(Techniques.Shake).duration(700L).playOn(checkBox3);
                } else {
                    // Same gate as action 1, but the settings page and code 14 go to the task.
                    ViewHelpers.handlerOf(v).postDelayed(new AppScanTask(settingsPage, 14, dialog3), 250L);
                }
                break;

            case 3:
                // Saves "seen_live_intro" as true, stops the shine animator and closes the intro
                // dialog.
                String str = LiveWallpaperActivity.LIVE_WALL_URL;
                ((SharedPreferences) this.primary).edit().putBoolean("seen_live_intro", true).apply();
                ((ValueAnimator) this.secondary).cancel();
                ((Dialog) this.dialog).dismiss();
                break;

            case 4:
                VoiceAssistant assistant = (VoiceAssistant) this.primary;
                // The muted flag is flipped first, so the icon and the stored "is_muted" value
                // both take the new state and stay in step.
                assistant.muted = !assistant.muted;
                int iconRes = assistant.muted ? 2131165469 : 2131165468;
                ((ImageView) this.dialog).setImageResource(iconRes);
                ((SharedPreferences) this.secondary).edit().putBoolean("is_muted", assistant.muted).apply();
                break;

            case 5:
                CategoryFragment categoryFragment = ((LocationAdapter) this.primary).host;
                HashSet<String> selected = categoryFragment.selectedPackages;
                String pkg = (String) this.dialog;
                LocationViewHolder vh = (LocationViewHolder) this.secondary;

                // Toggles the package in the fragment's shared selectedPackages set, with the pin
                // icon matching membership. updateSelectedRow runs after the set changes, so it
                // sees the new selection.
                if (selected.contains(pkg)) {
                    selected.remove(pkg);
                    vh.pinIcon.setVisibility(View.GONE);
                } else {
                    selected.add(pkg);
                    vh.pinIcon.setVisibility(View.VISIBLE);
                }
                categoryFragment.updateSelectedRow();
                break;
            case 6:
                MultiAppPickerActivity pickerActivity = (MultiAppPickerActivity) ((AppListAdapter2) this.primary).host;

                HashSet<String> selectedApps = pickerActivity.selectedApps;
                String packageName = (String) this.dialog;
                MultiAppViewHolder holder = (MultiAppViewHolder) this.secondary;

                // The same toggle as action 5, but on the picker's selectedApps set and the row's
                // check mark.
                if (selectedApps.contains(packageName)) {
                    selectedApps.remove(packageName);
                    holder.checkMark.setVisibility(View.GONE);
                } else {
                    selectedApps.add(packageName);
                    holder.checkMark.setVisibility(View.VISIBLE);
                }

                // When saveButton is null, only the selection set and the check mark change.
                if (pickerActivity.saveButton != null) {
                    // highlight the button only while the selection differs from the initial one
                    boolean isDirty = !selectedApps.equals(pickerActivity.initialApps);
                    GradientDrawable bg = new GradientDrawable();
                    int padding;

                    // Dirty state gives a filled rounded background with separate vertical and
                    // horizontal padding. For example, ticking one app and then unticking it makes
                    // the sets equal again, so the button returns to the plain style.
                    if (isDirty) {
                        bg.setColor(AppUtils.getColor1(pickerActivity.self));
                        bg.setCornerRadius(pickerActivity.getResources().getDimension(2131099713));

                        pickerActivity.saveButton.setBackground(bg);

                        padding = (int) pickerActivity.getResources().getDimension(2131100202);
                        int horizontalPadding = (int) pickerActivity.getResources().getDimension(2131099680);
                        pickerActivity.saveButton.setPadding(
                                horizontalPadding,
                                padding,
                                horizontalPadding,
                                padding
                        );
                    } else {
                        // Clearing the background first, then applying the theme's
                        // selectableItemBackground resource, resolved with references followed,
                        // restores the default touch feedback.
                        pickerActivity.saveButton.setBackground(null);

                        TypedValue outValue = new TypedValue();
                        pickerActivity.self.getTheme().resolveAttribute(
                                android.R.attr.selectableItemBackground, outValue, true
                        );
                        pickerActivity.saveButton.setBackgroundResource(outValue.resourceId);

                        padding = (int) pickerActivity.getResources().getDimension(2131100236);
                        pickerActivity.saveButton.setPadding(padding, padding, padding, padding);
                    }
                }
                return;

            case 7:
                WeatherFragment fragment = (WeatherFragment) this.primary;
                EditText input = (EditText) this.dialog;
                AppDialog dialog6 = (AppDialog) this.secondary;

                String city;
                // Null or empty input falls back to the stored city, so fetchWeatherFor always
                // gets a value. A typed city is saved first, so later fallbacks return it.
                if (input != null && input.getText().length() > 0) {
                    city = input.getText().toString();
                    AppUtils.setWeatherCity(fragment.requireContext(), city);
                } else {
                    city = AppUtils.getWeatherCity(fragment.requireContext());
                }

                fragment.fetchWeatherFor(city);
                dialog6.dismiss();
                break;

            default:
                // Any action outside 0 to 7 lands here: primary is the item list, dialog is the
                // letter, and secondary is the RecyclerView.
                ArrayList<WidgetInfo> items = (ArrayList<WidgetInfo>) this.primary;
                String target = (String) this.dialog;
                RecyclerView recyclerView = (RecyclerView) this.secondary;

                // scroll to the first item whose label starts with the chosen letter
                for (int i = 0; i < items.size(); i++) {
                    String label = items.get(i).label;
                    // Only the label is upper-cased, so the target must already be upper case. "B"
                    // matches "bank", but "b" matches nothing. Only the first match is scrolled
                    // to, at offset 0 so it sits at the top, and no match leaves the list where it
                    // was.
                    if (label.toUpperCase().startsWith(target)) {
                        ((LinearLayoutManager) recyclerView.getLayoutManager())
                                .scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
                break;

        }
    }
}
