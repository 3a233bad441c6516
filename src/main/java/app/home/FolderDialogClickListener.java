/*
 * Handles the clicks of the home-screen folder editing flow, with mode choosing the branch. Mode 0
 * replaces the current dialog with a full-screen app picker whose OK button gets a new mode-2
 * listener holding the picked list. Mode 1 replaces it with a category list backed by
 * AppPickerAdapter. Any other mode joins the items with ",,", writes them into the folder entry at
 * position in the stored home list, reloads the home screen, closes both dialogs and reopens the
 * folder dialog. The save branch reads the entry at position from two stored lists, so position
 * must address an existing entry in both.
 */
package app.home;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.home.AppPickerAdapter;
import home.HomeFragment;
import base.BaseActivity;
import storage.AssistantHolder;
import util.InterpolationMath;
import app.ui.listeners.AppUtils;
import listeners.SearchTextWatcher;

public final class FolderDialogClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 opens the app picker, 1 opens the category list, and every
     * other value saves the items into the folder.
     */
    public final int mode;
    public final HomeFragment owner;
    public final Dialog dialog;
    public final int position;
    public final ArrayList items;
    /**
     * Dialog that is dismissed together with dialog once the folder is saved; the picker and
     * category branches pass it on unchanged so the save step can still close it.
     */
    public final Dialog parentDialog;

    public FolderDialogClickListener(HomeFragment owner, Dialog dialog, int position, ArrayList items, Dialog parentDialog, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.dialog = dialog;
        this.position = position;
        this.items = items;
        this.parentDialog = parentDialog;
    }

    /**
     * Used by the picker's OK button: mode is fixed at 2, so a click always takes the save branch
     * with the list the picker holds.
     */
    public FolderDialogClickListener(HomeFragment owner, ArrayList items, int position, Dialog dialog, Dialog parentDialog) {
        this.mode = 2;
        this.owner = owner;
        this.items = items;
        this.position = position;
        this.dialog = dialog;
        this.parentDialog = parentDialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                HomeFragment homeFragment = this.owner;
                homeFragment.getClass();
                // The dialog that was clicked is dismissed first so the new picker does not stack
                // on top of it.
                this.dialog.dismiss();
                BaseActivity activity = homeFragment.activity;
                Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setContentView(R.layout.dialog_picker);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    // Both sizes set to MATCH_PARENT make the picker window fill the screen; the
                    // transparent window background set just before lets the rounded background
                    // applied below show instead.
                    dialog.getWindow().setLayout(-1, -1);
                    dialog.getWindow().getDecorView().setSystemUiVisibility(1280);
                    dialog.getWindow().addFlags(Integer.MIN_VALUE);
                    dialog.getWindow().setStatusBarColor(0);
                }
                ViewGroup constraintLayout = (ViewGroup) dialog.findViewById(R.id.picker_main_layout);
                constraintLayout.setBackground(AppUtils.createRoundedBackground(homeFragment.activity, 0, false));
                // Padding scales with the screen instead of a fixed dp value: a 1080 px wide
                // screen gives 54 px here and 27 px for the half padding used between title,
                // search field and list.
                int dp2px = homeFragment.screenWidth / 20;
                constraintLayout.setPadding(dp2px, dp2px, dp2px, dp2px);
                LinearLayout topLayout = new LinearLayout(homeFragment.activity);
                topLayout.setOrientation(LinearLayout.VERTICAL);
                topLayout.setPadding(0, 0, 0, 0);
                topLayout.setId(View.generateViewId());
                TextView titleView = new TextView(homeFragment.activity);
                titleView.setText(R.string.select_application);
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(22.0f);
                titleView.setTypeface(AppUtils.getSelectedTypeface(homeFragment.activity), Typeface.BOLD);
                int halfPadding = dp2px / 2;
                titleView.setPadding(0, 0, 0, halfPadding);
                topLayout.addView(titleView);
                EditText searchBar = new EditText(homeFragment.activity);
                searchBar.setHint(homeFragment.getString(R.string.search));
                searchBar.setHintTextColor(Color.LTGRAY);
                searchBar.setTextColor(Color.WHITE);
                searchBar.setTypeface(AppUtils.getSelectedTypeface(homeFragment.activity));
                searchBar.setPadding(dp2px, halfPadding, dp2px, halfPadding);
                searchBar.setBackground(AppUtils.createRoundedBackground(homeFragment.activity, 10, true));
                LinearLayout.LayoutParams inputLp = new LinearLayout.LayoutParams(-1, -2);
                inputLp.setMargins(0, 0, 0, halfPadding);
                searchBar.setLayoutParams(inputLp);
                topLayout.addView(searchBar);
                // Width 0 with start and end both tied to the parent (id 0) stretches the
                // title-and-search block across the padded dialog, pinned to its top.
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topToTop = 0;
                layoutParams.startToStart = 0;
                layoutParams.endToEnd = 0;
                topLayout.setLayoutParams(layoutParams);
                constraintLayout.addView(topLayout);
                RecyclerView appList = (RecyclerView) dialog.findViewById(R.id.picker_app_list);
                appList.setLayoutManager(new LinearLayoutManager(homeFragment.activity, 1, false));
                // The OK button's id is generated before the button exists so the list can already
                // be constrained to end above it.
                int okButtonId = View.generateViewId();
                ConstraintLayout.LayoutParams listParams = (ConstraintLayout.LayoutParams) appList.getLayoutParams();
                listParams.topToBottom = topLayout.getId();
                listParams.bottomToTop = okButtonId;
                // Zero width and height mean match-constraints, so the list fills exactly the
                // space between the search block and the OK button.
                listParams.height = 0;
                listParams.width = 0;
                listParams.startToStart = 0;
                listParams.endToEnd = 0;
                // Extra top gap of 15% of the screen height, 360 px on a 2400 px tall screen.
                listParams.topMargin = (int) (homeFragment.screenHeight * 0.15);
                appList.setLayoutParams(listParams);
                // Entries without a user part get the current user's handle appended
                ArrayList tempSelectedApps = new ArrayList();
                for (String item : (ArrayList<String>) this.items) {
                    String[] parts = item.split("//");
                    // Exactly two parts, as in "a//b", means the entry is rebuilt; entries with
                    // any other count are kept unchanged. split drops trailing empty strings, so
                    // "a//b//" also counts as two parts.
                    if (parts.length == 2) {
                        tempSelectedApps.add(InterpolationMath.prefix(item, "//").append(android.os.Process.myUserHandle().toString()).toString());
                    } else {
                        tempSelectedApps.add(item);
                    }
                }
                BaseActivity pickerContext = homeFragment.activity;
                ArrayList allApps = AppsFragment.apps;
                AppPickerAdapter adapter = new AppPickerAdapter();
                adapter.context = pickerContext;
                // The shown and full lists are separate copies of the static AppsFragment.apps, so
                // replacing or narrowing either one leaves the other and the static list intact.
                adapter.shownApps = new ArrayList(allApps);
                adapter.allApps = new ArrayList(allApps);
                // The same list object goes to the adapter and to the OK button's listener, so
                // whatever the adapter changes in selectedApps is what gets saved.
                adapter.selectedApps = tempSelectedApps;
                appList.setAdapter(adapter);
                searchBar.addTextChangedListener(new SearchTextWatcher(adapter, 5));
                // The layout's own button container is hidden; the OK button built below takes its
                // place at the bottom.
                dialog.findViewById(R.id.picker_button_container).setVisibility(View.GONE);
                Button okButton = new Button(homeFragment.activity);
                okButton.setText(homeFragment.getString(R.string.ok));
                okButton.setId(okButtonId);
                okButton.setTextColor(Color.WHITE);
                okButton.setTypeface(AppUtils.getSelectedTypeface(homeFragment.activity), Typeface.BOLD);
                okButton.setBackground(AppUtils.createRoundedBackground(homeFragment.activity, 15, true));
                // The OK button is 70% of the screen width, 756 px for 1080 px, centred by tying
                // start and end to the parent.
                int buttonWidth = (int) (homeFragment.screenWidth * 0.7);
                ConstraintLayout.LayoutParams buttonParams = new ConstraintLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                buttonParams.bottomToBottom = 0;
                buttonParams.startToStart = 0;
                buttonParams.endToEnd = 0;
                buttonParams.setMargins(0, 0, 0, dp2px);
                okButton.setLayoutParams(buttonParams);
                // Carries the picker dialog as dialog and the original parentDialog, so saving
                // closes both.
                okButton.setOnClickListener(new FolderDialogClickListener(homeFragment, tempSelectedApps, this.position, dialog, this.parentDialog));
                constraintLayout.addView(okButton);
                dialog.show();
                return;
            case 1:
                HomeFragment homeFragment2 = this.owner;
                homeFragment2.getClass();
                this.dialog.dismiss();
                // Mode 1: after closing the clicked dialog, a centred category list is built in
                // code rather than from a layout.
                Dialog categoryDialog = new Dialog(homeFragment2.activity, android.R.style.Theme_Translucent_NoTitleBar);
                int width = homeFragment2.activity.getResources().getDisplayMetrics().widthPixels;
                int height = homeFragment2.activity.getResources().getDisplayMetrics().heightPixels;
                LinearLayout dialogLayout = new LinearLayout(homeFragment2.activity);
                dialogLayout.setOrientation(LinearLayout.VERTICAL);
                // The second argument scales with the screen: 3% of its width, 32 px for 1080 px
                // after integer division.
                dialogLayout.setBackground(AppUtils.createRoundedBackground(homeFragment2.activity, (width * 3) / 100, true));
                int padding = width / 20;
                dialogLayout.setPadding(padding, padding, padding, padding);
                TextView title = new TextView(homeFragment2.activity);
                title.setText("Select Category");
                title.setTextColor(Color.WHITE);
                title.setTextSize(20.0f);
                title.setTypeface(homeFragment2.typeface, Typeface.BOLD);
                title.setGravity(Gravity.CENTER);
                title.setPadding(0, 0, 0, padding);
                dialogLayout.addView(title);
                RecyclerView recyclerView = new RecyclerView(homeFragment2.activity, null);
                recyclerView.setLayoutManager(new LinearLayoutManager(homeFragment2.activity, 1, false));
                // Fixed list of category labels shown in this order; the labels are literal
                // English strings, not resources.
                List<String> categories = Arrays.asList("Social", "Media", "Video", "Payment", "Games", "Shopping", "Kids", "Life style", "Music", "Photos", "Productivity", "Tools", "Google", "Business", "Communication", "Entertainment", "Transport", "Personalisation");
                // The adapter is given the new category dialog and the same position, items and
                // parentDialog this listener holds.
                recyclerView.setAdapter(new AppPickerAdapter(homeFragment2, categories, categoryDialog, this.position, this.items, this.parentDialog));
                dialogLayout.addView(recyclerView);
                categoryDialog.setContentView(dialogLayout);
                if (categoryDialog.getWindow() != null) {
                    categoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    // Window is 85% wide and 60% tall, 918 by 1440 px on a 1080 by 2400 px
                    // display.
                    categoryDialog.getWindow().setLayout((int) (width * 0.85), (int) (height * 0.6));
                    categoryDialog.getWindow().setGravity(Gravity.CENTER);
                    AppUtils.enableBlurBehind(categoryDialog.getWindow());
                }
                categoryDialog.show();
                return;
            // Save branch: builds the new item string, rewrites the stored folder entry, then
            // reopens the folder dialog with the result.
            default:
                HomeFragment homeFragment3 = this.owner;
                homeFragment3.getClass();
                StringBuilder newPrefValue = new StringBuilder();
                // Joins items with ",," and no trailing separator: ["a//b", "c//d"] becomes
                // "a//b,,c//d"; an empty list gives an empty string.
                for (int itemIndex = 0; itemIndex < this.items.size(); itemIndex++) {
                    newPrefValue.append((String) this.items.get(itemIndex));
                    if (itemIndex < this.items.size() - 1) {
                        newPrefValue.append(",,");
                    }
                }
                String modifiedPref = newPrefValue.toString();
                BaseActivity activity2 = homeFragment3.activity;
                AssistantHolder widgetStore = new AssistantHolder(activity2, 18);
                ArrayList list = widgetStore.getList("home_apps_list");
                String oldEntry = (String) list.get(this.position);
                // A limit of 3 splits off only the tag and the title; the rest stays whole in
                // split[2] even though the joined items themselves contain "//".
                String[] split = oldEntry.split("//", 3);
                // An entry without a title part is left untouched and the home screen is not
                // reloaded, but both dialogs below are still closed.
                if (split.length >= 2) {
                    // The title in split[1] is kept and only the item part is replaced, e.g.
                    // "TAG_FOLDER//Work//old" becomes "TAG_FOLDER//Work//a//b,,c//d".
                    list.set(this.position, "TAG_FOLDER//" + split[1] + "//" + modifiedPref);
                    widgetStore.putList("home_apps_list", list);
                    homeFragment3.loadHomeApps();
                }
                // Both the picker or category dialog and the parent dialog are closed before the
                // folder dialog is reopened.
                this.dialog.dismiss();
                this.parentDialog.dismiss();
                BaseActivity activity3 = homeFragment3.activity;
                SharedPreferences prefs = null;
                if (activity3 != null) {
                    prefs = PreferenceManager.getDefaultSharedPreferences(activity3);
                    prefs.edit();
                }
                ArrayList currentList = new ArrayList();
                if (prefs != null) {
                    // "NOPREFSAVED" is the default returned for a missing key; any other value is
                    // read as a JSON array of strings.
                    String jsonString = prefs.getString("home_apps_list", "NOPREFSAVED");
                    if (!jsonString.matches("NOPREFSAVED")) {
                        try {
                            JSONArray array = new JSONArray(jsonString);
                            for (int jsonIndex = 0; jsonIndex < array.length(); jsonIndex++) {
                                currentList.add(array.getString(jsonIndex));
                            }
                        } catch (JSONException e) {
                            // Malformed JSON discards any entries already copied and leaves the
                            // list empty.
                            currentList = new ArrayList();
                        }
                    }
                }
                String pendingEntry = (String) currentList.get(this.position);
                String[] pendingSplit = pendingEntry.split("//", 3);
                String folderTitle = "Folder";
                // The title comes from the second "//" part of the freshly read entry, falling
                // back to "Folder" when there is none.
                if (pendingSplit.length > 1) {
                    folderTitle = pendingSplit[1];
                }
                // Reopens the folder with the joined string built above, not with the value read
                // back from storage.
                homeFragment3.showFolderDialog(folderTitle, this.position, newPrefValue.toString());
                return;
        }
    }
}
