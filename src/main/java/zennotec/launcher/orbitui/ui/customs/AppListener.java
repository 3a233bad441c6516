/*
 * Receiver for package install and removal broadcasts that restarts the launcher's app scan. For
 * either action it clears the static AppInfo.loaded flag, shows AppsFragment's loading view if one
 * is set and runs an AppScanTask on a new single-thread executor, off the main thread where
 * onReceive runs. Removal also sends the local "load_home_apps_again" broadcast first.
 */
package zennotec.launcher.orbitui.ui.customs;

import app.tasks2.AppScanTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.util.concurrent.Executors;

import app.ui.listeners.AppInfo;

import app.home.AppsFragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AppListener extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getData() != null) intent.getData().toString();
        // Any action other than PACKAGE_REMOVED and PACKAGE_ADDED falls through with no effect.
        if (intent.getAction() != null) {
            if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                Log.e(" BroadcastReceiver ", "onReceive called  PACKAGE_REMOVED ");

                // Only removal sends this local broadcast; the added branch skips it.
                Intent intent2 = new Intent("load_home_apps_again");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                AppInfo appInfo = new AppInfo();

                AppInfo.loaded = false;
                View view = AppsFragment.loadingAnimation;
                // The static loading view may be null, so it is shown only when set.
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }

                // The scan gets a fresh AppInfo, mode 13 and the receiving context.
                Executors.newSingleThreadExecutor().execute(new AppScanTask(appInfo, 13,context));
            }

            else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                Log.e(" BroadcastReceiver ", "onReceive called PACKAGE_ADDED");

                AppInfo appInfo = new AppInfo();

                AppInfo.loaded = false;
                View view = AppsFragment.loadingAnimation;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }

                Executors.newSingleThreadExecutor().execute(new AppScanTask(appInfo, 13,context));
            }
        }
    }

}
