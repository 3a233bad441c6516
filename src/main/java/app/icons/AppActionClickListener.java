/*
 * Handles a tap on one entry of the shared app popup (PopupHelper.popup) for a single slot, with
 * the action chosen by kind. Kind 0 opens the app grid for that slot. Kind 2 deletes the slot from
 * the list stored under AppUtils.lastSearchQuery and broadcasts "reload_page". Every other kind
 * overwrites the slot in "home_apps_list" with a placeholder and reloads the home icons. Each
 * branch reads the stored list, edits it and writes it back through a new AssistantHolder, then
 * dismisses the popup.
 */
package app.icons;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import base.BaseActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.RefreshBroadcasts;

import storage.AssistantHolder;

import java.util.ArrayList;

import app.ui.listeners.AppUtils;

public final class AppActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value other than 0, 1 or 2 behaves like 1.
     */
    public final int kind;
    public final int position;
    public final BaseActivity context;

    /**
     * Argument order differs from field order: i is the slot position and i2 is the kind.
     */
    public AppActionClickListener(BaseActivity baseActivity, int i, int i2) {
        this.kind = i2;
        this.context = baseActivity;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        BaseActivity baseActivity = this.context;
        switch (i) {
            case 0:
                PopupHelper.showAppGrid(baseActivity, this.position);
                // Assumes PopupHelper.popup is non-null; a null popup throws here.
                PopupHelper.popup.dismiss();
                return;
            case 1:
                AssistantHolder assistantHolder = new AssistantHolder(baseActivity, 18);
                String str = "home_apps_list";
                ArrayList<String> list = assistantHolder.getList(str);
                // Replaces the slot rather than removing it, so the list keeps its size and every
                // other slot keeps its index; a position outside the list throws
                // IndexOutOfBoundsException.
                list.set(this.position, "tag_empty@tag_empty");
                assistantHolder.putList(str, list);
                RefreshBroadcasts.reloadHomeIcons(baseActivity);
                PopupHelper.popup.dismiss();
                return;
            case 2:
                AssistantHolder assistantHolder2 = new AssistantHolder(baseActivity, 18);
                ArrayList<String> list2 = assistantHolder2.getList(AppUtils.lastSearchQuery);
                // Unlike the home list, this removal shifts every later entry down by one index.
                list2.remove(this.position);
                assistantHolder2.putList(AppUtils.lastSearchQuery, list2);
                PopupHelper.popup.dismiss();
                Log.d("sender", "Broadcasting message");
                // A local broadcast reaches only receivers in this process that registered for
                // "reload_page".
                LocalBroadcastManager.getInstance(baseActivity).sendBroadcast(new Intent("reload_page"));
                return;
            default:
                AssistantHolder assistantHolder3 = new AssistantHolder(baseActivity, 18);
                String str2 = "home_apps_list";
                ArrayList<String> list3 = assistantHolder3.getList(str2);
                list3.set(this.position, "tag_empty@tag_empty");
                assistantHolder3.putList(str2, list3);
                RefreshBroadcasts.reloadHomeIcons(baseActivity);
                PopupHelper.popup.dismiss();
                return;
        }
    }
}
