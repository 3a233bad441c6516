/*
 * Starts a home-screen drag for an app item and, as a second step, opens that item's popup menu.
 * The first constructor builds a drag task (mode 0). When it runs, it hides the pressed view,
 * starts a system drag with it and schedules a popup task on the same thread; that task is built
 * with the second constructor (mode 1). The popup task copies the item's label, id and page into
 * the host fragment's fields, then shows the popup at the fragment's last press point.
 */
package app.home;

import android.os.Handler;
import android.os.UserHandle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import app.icons.PopupHelper;
import base.BaseActivity;
import home.HomeFragment;

public final class DragStartTask implements Runnable {

    /**
     * 0 selects the drag step and any other value the popup step. Which one is chosen depends only
     * on the constructor used, since the two constructors differ only in parameter order.
     */
    public final int mode;
    public final HomeFragment host;
    public final RelativeLayout dragView;
    public final String dragLabel;
    public final String dragId;
    public final int dragPage;
    public final UserHandle user;

    public DragStartTask(HomeFragment fragment, RelativeLayout relativeLayout, String label, String id, int dragPage, UserHandle userHandle) {
        this.mode = 0;
        this.host = fragment;
        this.dragView = relativeLayout;
        this.dragLabel = label;
        this.dragId = id;
        this.dragPage = dragPage;
        this.user = userHandle;
    }

    public DragStartTask(HomeFragment fragment, String originalLabel, String newTargetId, int dragPage, RelativeLayout labelView, UserHandle userInfo) {
        this.mode = 1;
        this.host = fragment;
        this.dragLabel = originalLabel;
        this.dragId = newTargetId;
        this.dragPage = dragPage;
        this.dragView = labelView;
        this.user = userInfo;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                HomeFragment fragment = this.host;
                RelativeLayout view = this.dragView;
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    // When the fragment is detached this block is skipped, so no popup is
                    // scheduled, but the drag below still starts.
                    view.performHapticFeedback(0);
                    // Shows the app popup shortly after the drag begins
                    new Handler().postDelayed(new DragStartTask(fragment, this.dragLabel, this.dragId, this.dragPage, view, this.user), 100);
                }
                fragment.animateEditMode(fragment.activity, true);
                // No clip data is attached. The view itself is passed as the drag's local state,
                // so drop handlers can get it back from the drag event.
                view.startDragAndDrop(null, new ScaledDragShadowBuilder(view, 1), view, 0);
                // The original stays hidden while its shadow is being dragged.
                view.setVisibility(View.INVISIBLE);
                view.setTag("HOME_APPS_DRAG_TAG");
                return;
            }
            default: {
                HomeFragment HomeFragment = this.host;
                // These fragment fields are written before the popup opens, so they describe the
                // item the popup was opened for.
                String str = HomeFragment.packageName = this.dragLabel;
                String str2 = HomeFragment.activityName = this.dragId;
                int dragPage = HomeFragment.itemPosition = this.dragPage;
                RelativeLayout view2 = this.dragView;
                // The user is passed as text, so a null handle becomes the string "null".
                PopupHelper.showAppPopup((BaseActivity) HomeFragment.getActivity(), view2, dragPage, HomeFragment.pressY, HomeFragment.pressX, str, str2, "" + this.user, true, false, false, null);
                return;
            }
        }
    }
}
