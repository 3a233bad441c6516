/*
 * Handles two buttons of a category options dialog. Each first dismisses that dialog, then opens a
 * second one for the CategoryFragment held as the ClickHandler's target. Kind 0 builds a
 * fullscreen app picker: it rebuilds the fragment's selection sets from the JSON list saved in
 * default SharedPreferences under the category key, lists the installed apps except two internal
 * shortcuts, and wires close and save buttons handled by SelectionActionListener. Any other kind
 * shows a confirm dialog with ok and cancel buttons. The picker keeps its dialog, views and
 * adapter on the fragment, where the save and close listeners later read them.
 */
package app.home;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;
import app.ui.listeners.DialogActionListener;
import app.ui.listeners.DialogDismissListener2;
import app.ui.misc.AppDialog;
import app.ui.misc.ClickHandler;
import zennotec.launcher.orbitui.R;
import base.BaseActivity;

public final class DialogOpenListener implements View.OnClickListener {
    /**
     * 0 opens the app picker; any other value opens the confirm dialog.
     */
    public final int kind;

    public final ClickHandler owner;
    public final AppDialog dialog;

    public DialogOpenListener(ClickHandler handler, AppDialog options, int kind) {
        this.kind = kind;
        this.owner = handler;
        this.dialog = options;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {

            case 0:
                this.dialog.dismiss();

                // owner.target must be a CategoryFragment, or the cast throws ClassCastException.
                CategoryFragment category = (CategoryFragment) owner.target;

                String categoryKey = category.categoryKey;
                // The text-only setting is re-read on each open and handed to the adapter below,
                // so a changed setting shows up the next time the picker opens.
                category.simpleMode = AppUtils.isTextOnlyMode(category.host);

                category.dialog = new Dialog(category.host, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

                category.dialog.setContentView(R.layout.category_option_dialog3);
                // Both sets are emptied before loading, so after the loop below they hold the same
                // saved keys and nothing from an earlier open survives.
                category.selectedPackages.clear();
                category.originalSelection.clear();

                LinearLayout parent = category.dialog.findViewById(R.id.container);
                parent.setBackground(AppUtils.createRoundedBackground(category.host, 0, true));

                IndexFastScrollRecyclerView recyclerView = category.dialog.findViewById(R.id.rv_language);

                LinearLayoutManager manager = new LinearLayoutManager(category.host, RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(manager);

                recyclerView.setIndexTextSize(12);
                // A zero alpha makes the index bar's background transparent, leaving only its
                // white letters.
                recyclerView.setIndexBarColor("#00000000");
                recyclerView.setIndexBarTextColor("#FFFFFF");
                recyclerView.setIndexBarStrokeVisibility(false);

                category.emptyText = category.dialog.findViewById(R.id.turtle);
                category.emptyText.setTypeface(AppUtils.getSelectedTypeface(category.host));

                category.actionButton = category.dialog.findViewById(R.id.buttonMovetoEnd);
                category.actionButton.setTypeface(AppUtils.getSelectedTypeface(category.host));

                ImageView close = category.dialog.findViewById(R.id.cancelBtn);
                close.setOnClickListener(new SelectionActionListener(category, 0));

                category.selectedScroll = category.dialog.findViewById(R.id.selected_apps_container);
                category.selectedContainer = category.dialog.findViewById(R.id.selected_apps_list);
                category.selectedDivider = category.dialog.findViewById(R.id.divider);

                BaseActivity context = category.host;
                // With no host activity there are no preferences, so the list stays empty and the
                // picker opens with nothing selected.
                SharedPreferences prefs = null;
                SharedPreferences.Editor edit = null;
                if (context != null) {
                    prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    edit = prefs.edit();
                }

                String keyy = categoryKey;

                ArrayList list = new ArrayList<>();

                if (prefs != null) {
                    list = new ArrayList<>();

                    // The default string marks an absent key; matches() treats it as a pattern,
                    // but since it has only letters it compares like equals().
                    String favlist = prefs.getString(keyy, "NOPREFSAVED");
                    if (!favlist.matches("NOPREFSAVED")) {

                        try {
                            JSONArray jsonArray = new JSONArray(favlist);

                            int len = jsonArray.length();

                            for (int i2 = 0; i2 < len; i2++) {
                                String item = jsonArray.getString(i2);

                                list.add(item);
                            }
                        } catch (JSONException ignored) {
                            // Malformed JSON resets the list to empty, dropping even the items
                            // parsed before the error.
                            list = new ArrayList<>();
                        }
                    }
                }

                ArrayList entries = list;

                // Saved entries look like packKey//package//class//...; keep this pack's ones
                for (Object entryObj : entries) {
                    String entry = (String) entryObj;
                    // An entry such as "P//com.a//com.a.Main//A//0" with packKey "P" splits into
                    // five parts and yields the key "com.a|com.a.Main"; entries with fewer than
                    // three parts are ignored.
                    if (entry.startsWith(category.packKey)) {
                        String[] parts = entry.split("//");
                        if (parts.length >= 3) {
                            String key = parts[1] + "|" + parts[2];
                            category.selectedPackages.add(key);
                            category.originalSelection.add(key);
                        }
                    }
                }

                // If the shared app list is not loaded yet, no adapter is set and the picker opens
                // with an empty list.
                if (AppsFragment.apps != null) {

                    ArrayList filtered = new ArrayList<>();
                    for (AppInfo apop : (ArrayList<AppInfo>) AppsFragment.apps) {
                        // The two internal shortcut entries are compared without regard to case
                        // and never appear in the picker.
                        if (!apop.packageName.equalsIgnoreCase("orbit_settings_shortcut") &&
                                !apop.packageName.equalsIgnoreCase("orbit_diy_shortcut")) {
                            filtered.add(apop);
                        }
                    }

                    // The adapter gets a new filtered list, so leaving out the shortcuts does not
                    // change AppsFragment.apps.
                    category.backup = new LocationAdapter(category, category.host, filtered, category.simpleMode);
                    recyclerView.setAdapter(category.backup);
                }
                category.actionButton.setOnClickListener(new SelectionActionListener(category, 1));
                // Blur is applied only when the dialog has a window.
                if (category.dialog.getWindow() != null) {
                    AppUtils.enableBlurBehind(category.dialog.getWindow());
                }
                category.dialog.show();
                // Runs after show(), with both selection sets already filled from preferences.
                category.updateSelectedRow();
                break;
            default:
                this.dialog.dismiss();
                CategoryFragment category2 = (CategoryFragment) owner.target;
                Dialog dialog = new Dialog(category2.host);
                dialog.setContentView(R.layout.fragment_myalert_dialog);
                dialog.show();
                ConstraintLayout layout = dialog.findViewById(R.id.container);
                // The corner radius is 2% of screen width, 21 px on a 1080 px screen.
                layout.setBackground(AppUtils.createRoundedBackground(category2.host, 2 * category2.screenWidth / 100, true));
                TextView title = dialog.findViewById(R.id.txtTitle);
                TextView h1 = dialog.findViewById(R.id.textviewok);
                TextView h2 = dialog.findViewById(R.id.txtCancel);
                title.setTypeface(AppUtils.getSelectedTypeface(category2.host));
                h1.setTypeface(AppUtils.getSelectedTypeface(category2.host));
                h2.setTypeface(AppUtils.getSelectedTypeface(category2.host));

                // Cancel goes to DialogDismissListener2 with kind 3, and ok to
                // DialogActionListener with kind 13, which also receives this listener and the new
                // dialog.
                h2.setOnClickListener(new DialogDismissListener2(dialog, 3));
                h1.setBackground(AppUtils.createSecondaryButtonBackground(category2.host));
                h2.setBackground(AppUtils.createDarkButtonBackground(category2.host));

                h1.setOnClickListener(new DialogActionListener(this, dialog, 13, false));
                return;
        }
    }

}
