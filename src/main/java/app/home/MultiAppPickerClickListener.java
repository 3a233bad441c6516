/*
 * Handles the buttons of the multi-app picker: mode 0 just closes it, and any other mode writes
 * the selection into the stored home_apps_list and then closes. The save path reads the list and
 * records which apps it already holds. It blanks the slots of deselected apps, then fills blank
 * slots with newly selected apps looked up in the activity's apps. Finally it saves the list, asks
 * the home screen to reload its icons and reports the outcome in a toast. Slot entries use
 * TAG_APP//package//class//user, and selection keys use package|class.
 */
package app.home;

import android.view.View;
import android.widget.Toast;

import app.ui.listeners.AppInfo;

import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

import app.util.RefreshBroadcasts;

import storage.AssistantHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class MultiAppPickerClickListener implements View.OnClickListener {
    public final MultiAppPickerActivity activity;
    public final int mode;

    public MultiAppPickerClickListener(MultiAppPickerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MultiAppPickerActivity activity = this.activity;
        switch (mode) {
            case 0:
                int i = MultiAppPickerActivity.DEFAULT_MODE;
                activity.finish();
                break;
            default:
                AssistantHolder store = new AssistantHolder(activity.self, 18);
                // Elements are strings: app slots start with TAG_APP, and free slots hold
                // tag_empty@tag_empty.
                ArrayList list = store.getList("home_apps_list");

                // existing is built before any slot is blanked, so it still holds deselected apps.
                // That does no harm, because only selected keys are checked against it.
                HashSet<String> existing = new HashSet<>();
                for (Object itemObj : list) {
                    String item = (String) itemObj;
                    if (item.startsWith("TAG_APP")) {
                        // For example, "TAG_APP//pkg//Cls//0" splits into four parts and gives the
                        // key "pkg|Cls"; entries with fewer than three parts are ignored.
                        String[] parts = item.split("//");
                        if (parts.length >= 3) {
                            existing.add(parts[1] + "|" + parts[2]);
                        }
                    }
                }

                // Free the home slots of apps that are no longer selected
                for (int i2 = 0; i2 < list.size(); ++i2) {
                    String item = (String) list.get(i2);
                    if (item.startsWith("TAG_APP")) {
                        String[] parts = item.split("//");
                        if (parts.length >= 3) {
                            String key = parts[1] + "|" + parts[2];
                            if (!activity.selectedApps.contains(key)) {
                                // Slots freed here are reused by the loop below, so a deselected
                                // app's place can go to a newly selected one in the same save.
                                list.set(i2, "tag_empty@tag_empty");
                            }
                        }
                    }
                }

                int addedCount = 0;
                int skippedCount = 0;
                // The iteration order of selectedApps decides which new app takes which free slot,
                // and which ones are skipped when slots run out.
                Iterator iterator = activity.selectedApps.iterator();

                // Put each newly selected app into the first empty slot, counting it as skipped when none is left
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // Apps already on the home list keep their slot and count as neither added nor
                    // skipped.
                    if (!existing.contains(key)) {
                        boolean added = false;
                        for (int i2x = 0; i2x < list.size(); ++i2x) {
                            if (((String) list.get(i2x)).equalsIgnoreCase("tag_empty@tag_empty")) {
                                AppInfo app = null;
                                if (activity.apps != null) {
                                    Iterator iterator2 = activity.apps.iterator();

                                    while (iterator2.hasNext()) {
                                        AppInfo a = (AppInfo) iterator2.next();
                                        if ((a.packageName + "|" + a.className).equals(key)) {
                                            app = a;
                                            break;
                                        }
                                    }
                                }

                                // If the key matches no app in activity.apps, the loop still stops
                                // at the first free slot. That slot stays blank and the key counts
                                // as skipped.
                                if (app != null) {
                                    list.set(i2x, "TAG_APP//" + app.packageName + "//" + app.className + "//" + app.user);
                                    added = true;
                                    ++addedCount;
                                }
                                break;
                            }
                        }

                        if (!added) {
                            ++skippedCount;
                        }
                    }
                }

                // The list is saved before the reload broadcast so that the home screen reads the
                // updated slots.
                store.putList("home_apps_list", list);
                RefreshBroadcasts.reloadHomeIcons(activity.self);

                // For example, three new apps and two free slots give "2 apps added, 1 skipped (No
                // space)".
                if (skippedCount > 0) {
                    Toast.makeText(activity.self, addedCount + " apps added, " + skippedCount + " skipped (No space)", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.self, "Home updated", Toast.LENGTH_SHORT).show();
                }

                activity.finish();
        }
    }
}
