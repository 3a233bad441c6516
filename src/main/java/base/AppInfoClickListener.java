/*
 * Opens the system App info page for one entry when its view is clicked. onClick first dismisses
 * the popup that PopupHelper holds statically, then asks LauncherApps to show the details of the
 * packageName/className component, under the user handle that AppUtils.findUserHandle resolves
 * from the stored user string.
 */
package base;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.view.View;
import android.widget.PopupWindow;

import app.icons.PopupHelper;
import app.ui.listeners.AppUtils;

/**
 * Opens the system App info screen of one app, in the profile ("UserHandle{n}") it belongs to, and
 * closes the shared popup first.
 */
public final class AppInfoClickListener implements View.OnClickListener {
    public final BaseActivity activity;
    public final String packageName;
    public final String className;
    public final String user;

    public AppInfoClickListener(BaseActivity activity, String packageName, String className, String user) {
        this.activity = activity;
        this.packageName = packageName;
        this.className = className;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        // The static popup is read once into a local, so the null check and the dismiss act on the
        // same instance; with no popup open, the details page still opens.
        PopupWindow popupWindow = PopupHelper.popup;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        LauncherApps launcherApps = (LauncherApps) activity.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        launcherApps.startAppDetailsActivity(new ComponentName(packageName, className), AppUtils.findUserHandle(activity, user), null, null);
    }
}
