/*
 * Loads an app's icon into its image view when run, as a Runnable that can be posted to run later.
 */
package app.home;

import android.os.UserHandle;

import home.HomeFragment;

import com.google.android.material.imageview.ShapeableImageView;

import app.ui.listeners.AppUtils;

public final class PendingIconAction implements Runnable {
    public final HomeFragment host;
    public final String appLabel;
    public final String packageName;
    public final String className;
    public final ShapeableImageView iconView;
    public final UserHandle userHandle;

    public PendingIconAction(HomeFragment host, String appLabel, String packageName, String className, ShapeableImageView iconView, UserHandle userHandle) {
        this.host = host;
        this.appLabel = appLabel;
        this.packageName = packageName;
        this.className = className;
        this.iconView = iconView;
        this.userHandle = userHandle;
    }

    @Override
    public void run() {
        // The fragment may have been detached by the time this runs, so the icon loads only while
        // it is added and has an activity.
        if (host.isAdded() && host.activity != null) {
            AppUtils.loadAppIconAsync(host.activity, appLabel, packageName, className, iconView, userHandle);
        }
    }
}
