/*
 * Handles the buttons of an app's popup dialog, with `kind` selecting the behaviour. Kind 0 opens
 * the icon editor for the app, passing its label, launch name, package and a
 * `ComponentInfo{package/launch}` compare string. Kind 1, if the feature is enabled, adds the
 * package to the stored hidden-apps list and broadcasts refreshes; otherwise it shows the purchase
 * dialog. Any other kind only schedules a deferred action after 200 ms.
 */
package app.icons;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;

import zennotec.launcher.orbitui.ui.customs.EditIconActivity;

import app.ui.listeners.AppUtils;
import app.ui.listeners.DeferredActionRunnable;
import app.ui.listeners.PopupOptionClickListener;
import app.ui.misc.AppDialog;
import base.BaseActivity;
import app.util.RefreshBroadcasts;
import storage.AssistantHolder;

import java.util.ArrayList;

public final class AppMenuClickListener implements View.OnClickListener {
    public final AppDialog dialog;
    public final int kind;
    /**
     * `item` supplies the package name, the host activity (which must be a `BaseActivity`) and, in
     * `extra`, the launch name.
     */
    public final PopupOptionClickListener item;

    public AppMenuClickListener(PopupOptionClickListener popupOptionClickListener, AppDialog appDialog, int i2) {
        this.kind = i2;
        this.item = popupOptionClickListener;
        this.dialog = appDialog;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                String packageName = item.packageName;
                BaseActivity baseActivity = (BaseActivity) item.host;
                PackageManager packageManager = baseActivity.getApplicationContext().getPackageManager();

                // If the package is no longer installed, the lookup throws, `applicationInfo`
                // stays `null`, and the app name falls back to `(unknown)`.
                ApplicationInfo applicationInfo = null;
                try {
                    applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                String appName;
                if (applicationInfo != null) {
                    CharSequence label = packageManager.getApplicationLabel(applicationInfo);
                    // The label may be styled text, so it is converted to a plain String.
                    appName = label.toString();
                } else {
                    appName = "(unknown)";
                }

                Intent intent = new Intent(baseActivity,EditIconActivity.class);
                intent.putExtra("appname", appName);
                // `item.extra` is cast to `String`, so it must hold the launch class name or the
                // cast fails.
                intent.putExtra("launchname", (String) item.extra);
                intent.putExtra("packagename", packageName);
                // For package `p` and launch name `c` the compare string is `ComponentInfo{p/c}`,
                // the same form `IconPackManager` uses for its lookup keys.
                intent.putExtra("compareString", "ComponentInfo{" + packageName + "/" + item.extra + "}");
                baseActivity.startActivity(intent);
                break;

            case 1:
                BaseActivity activity = ((BaseActivity) item.host);
                if (AppUtils.isFeatureEnabled(activity)) {
                    // The dialog is dismissed only on the enabled path; without the feature it
                    // stays open behind the purchase dialog.
                    dialog.dismiss();

                    AssistantHolder assistantHolder = new AssistantHolder(activity, 18);
                    // The package is appended to the list read back from storage under
                    // `hidden_apps_list`, and the whole list is saved again.
                    ArrayList<String> hiddenAppsList = assistantHolder.getStringList("hidden_apps_list");
                    hiddenAppsList.add(item.packageName);
                    assistantHolder.saveStringList("hidden_apps_list", hiddenAppsList);

                    RefreshBroadcasts.reloadAllApps(activity);
                    RefreshBroadcasts.rescanApps(activity);
                    RefreshBroadcasts.reloadHomeIcons(activity);
                    // Deferred action 13 runs one second after the refresh broadcasts are sent.
                    new Handler().postDelayed(new DeferredActionRunnable(this, 13), 1000);

                } else {
                    AppUtils.showPurchaseDialog(((BaseActivity) item.host));
                    return;
                }

                break;

            default:
                // This path does not dismiss the dialog itself; any dismissal happens in deferred
                // action 14, 200 ms later.
                new Handler().postDelayed(new DeferredActionRunnable(this, 14), 200);
        }
    }
}
