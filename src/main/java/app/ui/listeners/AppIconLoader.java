/*
 * Builds the icon for one app activity and hands it back to an ImageView. It picks the user,
 * resolves the icon through AppUtils and adds a circle badge for the current user. If nothing
 * resolves it falls back to the system default app icon. Only resolved icons go into the shared
 * AppUtils.iconCache under cacheKey, and the result reaches the view by posting an AppScanTask to
 * it.
 */
package app.ui.listeners;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.widget.ImageView;

import app.tasks2.AppScanTask;
import androidx.core.content.ContextCompat;

public final class AppIconLoader implements Runnable {
    public final String activityName;
    public final String className;
    public final Context context;
    public final String cacheKey;
    public final ImageView iconView;
    public final boolean isCurrentUser;
    public final String packageName;
    public final UserHandle userHandle;

    public AppIconLoader(Context context, String packageName, String className, String activityName, boolean isCurrentUser, UserHandle userHandle, String cacheKey, ImageView iconView) {
        this.context = context;
        this.packageName = packageName;
        this.className = className;
        this.activityName = activityName;
        this.isCurrentUser = isCurrentUser;
        this.userHandle = userHandle;
        this.cacheKey = cacheKey;
        this.iconView = iconView;
    }

    @Override
    public final void run() {
        boolean isCurrentUser = this.isCurrentUser;
        // When isCurrentUser is true, the stored userHandle is ignored and the calling process's
        // own user handle is used instead.
        UserHandle handle = isCurrentUser ? android.os.Process.myUserHandle() : this.userHandle;
        Context context = this.context;
        Drawable drawable = AppUtils.resolveAppIcon(context, this.packageName, this.className, this.activityName, handle);
        // Only a resolved icon for the current user gets the circle badge; a null result skips
        // badging, so the fallback icon below is never badged.
        if (isCurrentUser && drawable != null) {
            drawable = AppUtils.createCircleBadgeIcon(context, drawable);
        }
        // The default icon is not cached, so a later load with the same cacheKey tries resolving
        // again instead of reusing the fallback.
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(context, android.R.drawable.sym_def_app_icon);
        } else {
            AppUtils.iconCache.put(this.cacheKey, drawable);
        }
        ImageView imageView = this.iconView;
        // The drawable is applied through post, so the ImageView is updated on the thread that
        // owns it and not on the thread running this loader.
        imageView.post(new AppScanTask(imageView, 9, drawable));
    }
}
