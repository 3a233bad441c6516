/*
 * Handles taps in icon and font pickers, with the `kind` chosen at construction selecting one of
 * three behaviours. Kinds 0 and 1 assign a custom icon to an app. Each reloads the selected icon
 * pack and prunes the stored custom-icon list for the target package. It then appends a new
 * `package//class//id` entry, broadcasts refreshes, closes the picker and opens `MainActivity`.
 * Any other kind stores a font choice and broadcasts refreshes so home, widgets, the app list and
 * search redraw.
 */
package app.icons;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.EditIconActivity;
import zennotec.launcher.orbitui.ui.customs.ShowAllIcons;

import app.home.FontPickerFragment;
import app.orbit.ui.MultiTypeAdapter2;
import app.ui.listeners.AppUtils;
import app.ui.listeners.ContentAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.util.RefreshBroadcasts;
import androidx.recyclerview.widget.RecyclerView;
import storage.AssistantHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import app.tasks.FollowUpTask;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * In kind 0, `position` indexes the host activity's `iconsEntries`; in kind 1 it indexes the
     * adapter's `items`; otherwise it becomes the numeric suffix of the stored font key.
     */
    public final int position, kind;
    public final RecyclerView.Adapter owner;

    /**
     * The second argument becomes `position` and the third becomes `kind`; `owner` must be a
     * `MultiTypeAdapter2` for kinds 0 and 1, and a `ContentAdapter` for any other kind, or the
     * cast in `onClick` fails.
     */
    public ActionClickListener(RecyclerView.Adapter bottomSheetDialog, int i5, int i6) {
        this.kind = i6;
        this.owner = bottomSheetDialog;
        this.position = i5;
    }

    public final void onClick(View view) {
        switch (kind) {
            case 0:
                MultiTypeAdapter2 multiTypeAdapter = (MultiTypeAdapter2) owner;
                // Kind 0 is gated: without the feature, the purchase dialog is shown and no icon
                // is changed.
                if (!AppUtils.isFeatureEnabled((EditIconActivity) multiTypeAdapter.host)) {
                    // The dialog is skipped when the host is already finishing, so nothing is
                    // shown on a closing activity.
                    if (((EditIconActivity) multiTypeAdapter.host).isFinishing()) {
                        return;
                    }
                    AppUtils.showPurchaseDialog((EditIconActivity) multiTypeAdapter.host);

                }else{
                    // Clearing `firstRun` before the work means a second tap during the delayed
                    // restart does nothing.
                    if (((EditIconActivity) multiTypeAdapter.host).firstRun) {
                        ((EditIconActivity) multiTypeAdapter.host).firstRun = false;

                        //change custom icon code
                        AppUtils.cacheDisabled = true;
                        // The `Handler` binds to the current thread's looper, so `FollowUpTask`
                        // runs on this thread 2.5 seconds later, after the activity switch below
                        // has started.
                        new Handler().postDelayed(new FollowUpTask(4), 2500);
                        ((EditIconActivity) multiTypeAdapter.host).main_view.setVisibility(View.VISIBLE);
                        String selectedIconPack = AppUtils.getIconPackName((EditIconActivity) multiTypeAdapter.hiddenIndices);
                        // The flag and map are reset first because `loadIconPack` only adds
                        // components not already present, so stale mappings from a previous pack
                        // would otherwise survive.
                        IconPackManager.loaded = false;
                        IconPackManager.componentDrawables.clear();
                        IconPackManager.loadIconPack(((EditIconActivity) multiTypeAdapter.host), selectedIconPack);

                        ArrayList<String> customIconsList = AppUtils.getIconPackList(((EditIconActivity) multiTypeAdapter.host));

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(((EditIconActivity) multiTypeAdapter.host)).edit();

                        // position indexes iconsEntries of the host activity here, not the adapter's
                        // own items as in kind 1.
                        int hId = ((IconEntry) ((EditIconActivity) multiTypeAdapter.host).iconsEntries.get(position)).id;
                        String className = ((IconEntry) ((EditIconActivity) multiTypeAdapter.host).iconsEntries.get(position)).className;
                        String packageName = ((IconEntry) ((EditIconActivity) multiTypeAdapter.host).iconsEntries.get(position)).packageName;

                        // Drop existing entries for this package
                        for (int i = 0; i < customIconsList.size(); i++) {
                            // With package `p`, the entry `p//c//7` matches and is removed, while
                            // `pq//c//7` does not match because the test includes the `//`
                            // separator.
                            if (customIconsList.get(i).startsWith(packageName + "//")) {
                                customIconsList.remove(i);
                            }
                        }

                        String customIconsListKey = AppUtils.customIconsListKey;
                        JSONArray defaultArray = new JSONArray(customIconsList);
                        // The pruned list is written as a JSON array string under
                        // `customIconsListKey`, replacing the previous value.
                        editor.remove(customIconsListKey);
                        editor.putString(customIconsListKey, defaultArray.toString());
                        editor.apply();

                        // Stored entry format is package//class//id, e.g. "p//c//7"; the prune
                        // above matches entries whose package field equals this package.
                        String iconNew = packageName + "//" + className + "//" + hId;

                        // The new entry is appended through `AssistantHolder` under the same key,
                        // after the pruned list has been written.
                        AssistantHolder assistantHolder = new AssistantHolder(((EditIconActivity) multiTypeAdapter.host), 18);
                        ArrayList<String> updatedIcons = new ArrayList<>();
                        String iconsKey = AppUtils.customIconsListKey;
                        updatedIcons.addAll(assistantHolder.getStringList(iconsKey));
                        updatedIcons.add(iconNew);
                        assistantHolder.saveStringList(iconsKey, updatedIcons);
                        // Refresh broadcasts are sent before the picker finishes, and
                        // `MainActivity` is started from the finishing host.
                        RefreshBroadcasts.reloadHomeIcons((EditIconActivity) multiTypeAdapter.hiddenIndices);
                        RefreshBroadcasts.rescanApps((EditIconActivity) multiTypeAdapter.hiddenIndices);
                        ((EditIconActivity) multiTypeAdapter.host).finish();
                        ((EditIconActivity) multiTypeAdapter.host).startActivity(new Intent((EditIconActivity) multiTypeAdapter.hiddenIndices, MainActivity.class));

                    }
                }

                break;

            // Kind 1 follows the same steps as kind 0, with no feature gate and with the icon id
            // taken from the adapter's own items.
            case 1:
                MultiTypeAdapter2 multiTypeAdapter2 = (MultiTypeAdapter2) owner;
                if (((ShowAllIcons) multiTypeAdapter2.host).firstRun) {
                    ((ShowAllIcons) multiTypeAdapter2.host).firstRun = false;

                    //change custom icon code
                    AppUtils.cacheDisabled = true;
                    new Handler().postDelayed(new FollowUpTask(9), 2500);
                    ((ShowAllIcons) multiTypeAdapter2.host).loadingBar.setVisibility(View.VISIBLE);

                    int hId = ((IconEntry) multiTypeAdapter2.items.get(position)).id;
                    String className = ShowAllIcons.targetPackage;
                    // The stored entry's class part comes from `ShowAllIcons.targetPackage` and
                    // its package part from `EditIconActivity.compareString`.
                    String packageName = EditIconActivity.compareString;

                    int iconHid = hId;
                    String iconCustomClass = className;
                    // With `compareString` `p`, `targetPackage` `c` and id 7, the entry is
                    // `p//c//7`.
                    String customIconCompareName = packageName + "//" + iconCustomClass + "//" + iconHid;

                    ArrayList<String> customIconsList = AppUtils.getIconPackList(((ShowAllIcons) multiTypeAdapter2.host));
                    // Drop existing entries for this package
                    for (int i = 0; i < customIconsList.size(); i++) {
                        // This prune removes any entry that contains the package value anywhere,
                        // not only in its first field.
                        if (customIconsList.get(i).contains(packageName)) {
                            customIconsList.remove(i);
                        }
                    }
                    IconPackManager.loaded = false;
                    IconPackManager.componentDrawables.clear();
                    String selectedIconPack = AppUtils.getIconPackName((ShowAllIcons) multiTypeAdapter2.hiddenIndices);
                    IconPackManager.loadIconPack(((ShowAllIcons) multiTypeAdapter2.host), selectedIconPack);

                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(((ShowAllIcons) multiTypeAdapter2.host)).edit();

                    String customIconsListKey = AppUtils.customIconsListKey;
                    JSONArray defaultArray = new JSONArray(customIconsList);
                    editor.remove(customIconsListKey);
                    editor.putString(customIconsListKey, defaultArray.toString());
                    editor.apply();

                    AssistantHolder assistantHolder = new AssistantHolder(((ShowAllIcons) multiTypeAdapter2.host), 18);
                    ArrayList<String> updatedIcons = new ArrayList<>();
                    String iconsKey = AppUtils.customIconsListKey;
                    updatedIcons.addAll(assistantHolder.getStringList(iconsKey));
                    updatedIcons.add(customIconCompareName);
                    assistantHolder.saveStringList(iconsKey, updatedIcons);
                    RefreshBroadcasts.reloadHomeIcons((ShowAllIcons) multiTypeAdapter2.hiddenIndices);
                    RefreshBroadcasts.rescanApps((ShowAllIcons) multiTypeAdapter2.hiddenIndices);
                    ((ShowAllIcons) multiTypeAdapter2.host).finish();
                    ((ShowAllIcons) multiTypeAdapter2.host).startActivity(new Intent((ShowAllIcons) multiTypeAdapter2.hiddenIndices, MainActivity.class));

                }
                break;

            default:
                ContentAdapter contentAdapter = (ContentAdapter) owner;
                // The font key stores `font_` followed by the position, so position 3 is saved as
                // `font_3`.
                MainActivity.getPrefs(((FontPickerFragment) contentAdapter.host).host).edit().putString(AppUtils.fontSelectedKey, "font_" + this.position).apply();
                RefreshBroadcasts.reloadHomeIcons(((FontPickerFragment) contentAdapter.host).host);
                RefreshBroadcasts.reloadTopBottomWidgets(((FontPickerFragment) contentAdapter.host).host);
                RefreshBroadcasts.reloadAllApps(((FontPickerFragment) contentAdapter.host).host);
                // A local broadcast named `search_apps_update` also tells in-process listeners to
                // refresh search results.
                LocalBroadcastManager.getInstance(((FontPickerFragment) contentAdapter.host).host).sendBroadcast(new Intent("search_apps_update"));
        }
    }
}
