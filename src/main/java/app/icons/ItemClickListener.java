/*
 * Click handler for app rows that edits the stored "home_apps_list" of home-screen slots. Which
 * constructor built it fixes the behaviour. The MultiTypeAdapter2 constructor sets mode 0, which
 * toggles the app on or off the home list and then asks the home icons to reload. The
 * AppListAdapter constructor sets mode 1, which highlights the row, writes the app into one fixed
 * slot and then posts a delayed action. Entries are stored as "TAG_APP//package//activity//user",
 * and free slots hold "tag_empty@tag_empty".
 */
package app.icons;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Color;
import android.os.Handler;
import android.os.UserHandle;
import android.view.View;

import java.util.ArrayList;

import app.orbit.ui.MultiTypeAdapter2;
import app.ui.listeners.AppInfo;
import app.ui.listeners.DeferredActionRunnable;
import base.BaseActivity;
import storage.AssistantHolder;
import app.util.RefreshBroadcasts;

public final class ItemClickListener implements View.OnClickListener {
    public final String packageName;
    public final String activityName;
    public final RecyclerView.ViewHolder holder;
    /**
     * Holds an AppInfo in mode 0 and a UserHandle in mode 1; onClick casts it to match the mode.
     */
    public final Object userHandle;
    /**
     * Either the MultiTypeAdapter2 or the AppListAdapter, matching mode; onClick casts it
     * accordingly.
     */
    public final RecyclerView.Adapter owner;
    public final int mode;

    public ItemClickListener(MultiTypeAdapter2 multiTypeAdapter2, String packageName, String activityName, AppViewHolder appViewHolder, AppInfo appInfo) {
        this.mode = 0;
        this.owner = multiTypeAdapter2;
        this.packageName = packageName;
        this.activityName = activityName;
        this.holder = appViewHolder;
        this.userHandle = appInfo;
    }

    public ItemClickListener(AppListAdapter appListAdapter, AppViewHolder2 appViewHolder2, String str, String str2, UserHandle userHandle) {
        this.mode = 1;
        this.owner = appListAdapter;
        this.holder = appViewHolder2;
        this.packageName = str;
        this.activityName = str2;
        this.userHandle = userHandle;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:

                String entry = "TAG_APP" + "//" + packageName + "//" + activityName;
                // The owning adapter's hiddenIndices is used as the BaseActivity, both for this
                // store and for the reload below.
                AssistantHolder sPrefs = new AssistantHolder((BaseActivity) ((MultiTypeAdapter2) owner).hiddenIndices, 18);
                {
                    ArrayList<String> homeApps = sPrefs.getList("home_apps_list");
                    // An app already on the list (with or without its user part) is cleared back
                    // to empty; otherwise it fills the first empty slot. If neither is found, the
                    // list is saved unchanged.
                    int onHome = -1;
                    // The onHome < 0 condition stops the scan at the first matching slot, so only
                    // one duplicate is cleared per click.
                    for (int i = 0; i < homeApps.size() && onHome < 0; i++) {
                        // Adding "//" to both sides makes the match end at a path boundary. For
                        // example, "TAG_APP//p//A" compares 15 characters, so it matches a stored
                        // "TAG_APP//p//A//user" but not "TAG_APP//p//AB". The case of letters is
                        // ignored.
                        if ((homeApps.get(i) + "//").regionMatches(true, 0, entry + "//", 0, entry.length() + 2)) {
                            onHome = i;
                        }
                    }
                    for (int i = 0; i < homeApps.size(); i++) {
                        if (i == onHome) {
                            homeApps.set(i, "tag_empty@tag_empty");
                            ((AppViewHolder) holder).container.setBackgroundColor(Color.TRANSPARENT);
                            break;
                        } else {
                            if (onHome < 0 && homeApps.get(i).equalsIgnoreCase("tag_empty@tag_empty")) {
                                // The user part comes from the AppInfo's user field, turned into
                                // text by string concatenation.
                                homeApps.set(i, "TAG_APP" + "//" + packageName + "//" + activityName + "//" + ((AppInfo) userHandle).user);
                                break;
                            }
                        }
                    }
                    // The list is written back on every click, including when no slot changed.
                    sPrefs.putList("home_apps_list", homeApps);
                }
                RefreshBroadcasts.reloadHomeIcons((BaseActivity) ((MultiTypeAdapter2) owner).hiddenIndices);
                break;

            case 1:
                AppViewHolder2 appViewHolder = (AppViewHolder2) this.holder;
                // A semi-transparent white tint marks the chosen row.
                int color = Color.parseColor("#30ffffff");
                appViewHolder.itemView.setBackgroundColor(color);

                // The UserHandle is appended through its toString, so the stored user part is
                // whatever that method prints.
                String entry2 = "TAG_APP" + "//" + packageName + "//" + activityName + "//" + ((UserHandle) userHandle);
                AppListAdapter appListAdapter = (AppListAdapter) owner;

                ArrayList list = appListAdapter.prefs.getList("home_apps_list");
                // columns is used as the slot index, and the slot is overwritten whatever it held.
                // It must lie within the list, or ArrayList.set throws IndexOutOfBoundsException.
                list.set(appListAdapter.columns, entry2);
                appListAdapter.prefs.putList("home_apps_list", list);

                // The 300 ms delay leaves the highlight on screen before action 19 runs on this
                // thread's looper.
                new Handler().postDelayed(new DeferredActionRunnable(this, 19), 300L);

                break;


        }
    }
}
