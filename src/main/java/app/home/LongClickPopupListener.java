/*
 * Shows the app's popup menu at the point last touched when a row in MultiTypeAdapter is
 * long-pressed, passing an AppScanTask built on the adapter and holder as the popup's listener.
 */
package app.home;

import android.view.View;
import android.widget.LinearLayout;

import app.tasks2.AppScanTask;
import app.icons.PopupHelper;
import app.orbit.ui.MultiTypeAdapter;

public final class LongClickPopupListener implements View.OnLongClickListener {
    public final MultiTypeAdapter owner;
    public final AppViewHolder holder;
    public final float[] touchPoint;
    public final String packageName;
    public final String className;
    public final String label;

    public LongClickPopupListener(MultiTypeAdapter owner, AppViewHolder holder, float[] touchPoint, String packageName, String className, String label) {
        this.owner = owner;
        this.holder = holder;
        this.touchPoint = touchPoint;
        this.packageName = packageName;
        this.className = className;
        this.label = label;
    }

    @Override
    public boolean onLongClick(View v) {
        MultiTypeAdapter outer = owner;
        // The adapter's adPositions field is read as the activity the popup needs.
        base.BaseActivity activity = (base.BaseActivity) outer.adPositions;
        // With no activity no popup opens, yet the long press is still consumed by returning true.
        if (activity != null) {
            AppViewHolder holder = this.holder;
            LinearLayout container = holder.root;
            // The coordinates are read from the shared array when the long press fires, not when
            // the listener is made, so they reflect the latest values written into it.
            float touchX = touchPoint[0];
            float touchY = touchPoint[1];
            AppScanTask listener = new AppScanTask(outer, 17, holder);
            PopupHelper.showAppPopup(activity, container, 0, touchX, touchY, packageName, className, label, false, false, false, listener);
        }
        return true;
    }
}
