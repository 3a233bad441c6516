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

/**
 * Mode 0 toggles an app on the home list from the grid. Mode 1 writes the chosen app into a fixed
 * home slot. userHandle holds an AppInfo in mode 0 and a UserHandle in mode 1.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final String packageName;
    public final String activityName;
    public final RecyclerView.ViewHolder holder;
    public final Object userHandle;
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
                AssistantHolder sPrefs = new AssistantHolder((BaseActivity) ((MultiTypeAdapter2) owner).host, 18);
                {
                    ArrayList<String> homeApps = sPrefs.getList("home_apps_list");
                    // This scans the list in order. If the app's entry is met first, it is cleared
                    // back to empty. If an empty slot is met first, the app fills that slot. If
                    // neither is found, the list is saved unchanged.
                    for (int i = 0; i < homeApps.size(); i++) {
                        if (homeApps.get(i).equalsIgnoreCase(entry)) {
                            homeApps.set(i, "tag_empty@tag_empty");
                            ((AppViewHolder) holder).container.setBackgroundColor(Color.TRANSPARENT);
                            break;
                        } else {
                            if (homeApps.get(i).equalsIgnoreCase("tag_empty@tag_empty")) {
                                // The new entry adds a user part, so it no longer equals the
                                // three-part entry above. A later click will not find it to
                                // remove.
                                homeApps.set(i, "TAG_APP" + "//" + packageName + "//" + activityName + "//" + ((AppInfo) userHandle).user);
                                break;
                            }
                        }
                    }
                    sPrefs.putList("home_apps_list", homeApps);
                }
                com.google.android.gms.internal.play_billing.C_2.s((BaseActivity) ((MultiTypeAdapter2) owner).host);
                break;

            case 1:
                AppViewHolder2 appViewHolder = (AppViewHolder2) this.holder;
                int color = Color.parseColor("#30ffffff");
                appViewHolder.itemView.setBackgroundColor(color);

                String entry2 = packageName + "//" + activityName + "//" + ((UserHandle) userHandle);
                AppListAdapter appListAdapter = (AppListAdapter) owner;

                ArrayList list = appListAdapter.prefs.getList("home_apps_list");
                // The slot index comes from the adapter's columns field and must be within the
                // list's bounds.
                list.set(appListAdapter.columns, entry2);
                appListAdapter.prefs.putList("home_apps_list", list);

                // The follow-up action runs 300 ms later, after the highlight has been shown.
                new Handler().postDelayed(new DeferredActionRunnable(this, 19), 300L);

                break;


        }
    }
}
