/*
 * Handles two buttons in an app's dialog for host.packageName: mode 0 locks the app and any other
 * mode hides it. Both first ask AppUtils.isFeatureEnabled and show the purchase dialog instead
 * when it is false, and both close the dialog.
 */
package app.home;

import home.HomeFragment;
import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

import storage.AssistantHolder;
import app.icons.PopupHelper;
import app.ui.listeners.AppUtils;
import app.util.RefreshBroadcasts;

public final class HideOrSettingsClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeFragment host;
    public final Dialog dialog;

    public HideOrSettingsClickListener(HomeFragment host, Dialog dialog, int i) {
        this.mode = i;
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            // Locking goes through PopupHelper with the host's activity and package name.
            case 0:
                if (AppUtils.isFeatureEnabled(host.activity)) {
                    PopupHelper.lockApp(host.activity, host.packageName);
                } else {
                    AppUtils.showPurchaseDialog(host.activity);
                }
                dialog.dismiss();
                break;

            default:
                dialog.dismiss();
                if (AppUtils.isFeatureEnabled(host.activity)) {
                    dialog.dismiss();
                    AssistantHolder hideHolder = new AssistantHolder(host.activity, 18);
                    // The package is appended to hidden_apps_list and saved back with no check for
                    // an existing entry.
                    ArrayList hiddenList = hideHolder.loadList("hidden_apps_list");
                    hiddenList.add(host.packageName);
                    hideHolder.saveList("hidden_apps_list", hiddenList);
                    // Three refresh broadcasts follow the save so app lists and home icons reread
                    // the hidden list.
                    RefreshBroadcasts.reloadAllApps(host.activity);
                    RefreshBroadcasts.rescanApps(host.activity);
                    RefreshBroadcasts.reloadHomeIcons(host.activity);
                } else {
                    AppUtils.showPurchaseDialog(host.activity);
                }
                break;
        }
    }
}
