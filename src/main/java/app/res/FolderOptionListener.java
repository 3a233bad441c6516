package app.res;

import android.view.View;

import java.util.ArrayList;

import home.HomeFragment;
import storage.AssistantHolder;

/**
 * Folder menu item "remove": deletes the folder's entry at the given home position and redraws
 * the home apps.
 */
public final class FolderOptionListener implements View.OnClickListener {
    public final int position;
    public final int mode;
    public final HomeFragment fragment;

    public FolderOptionListener(int position, int mode, HomeFragment fragment) {
        this.position = position;
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AssistantHolder store = new AssistantHolder(fragment.activity, 18);
        ArrayList list = store.getList("home_apps_list");
        list.remove(position);
        store.putList("home_apps_list", list);
        fragment.loadHomeApps();
    }
}
