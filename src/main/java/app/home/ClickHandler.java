/*
 * Click listener whose action code picks a behaviour. Code 0 jumps the home pager to page 1, 3
 * closes the gesture pad, and every other code dismisses the open popup.
 */
package app.home;

import android.os.Handler;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import zennotec.launcher.orbitui.ui.MainActivity;

import app.icons.PopupHelper;
import app.ui.listeners.AppUtils;
import app.tasks.FollowUpTask;

public final class ClickHandler implements View.OnClickListener {
    public final int action;

    public ClickHandler(int type) {
        this.action = type;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ViewPager viewPager = MainActivity.homePager;
                if (viewPager != null) {
                    // Jumps straight to page 1 with no scroll animation, then resets rotation and
                    // queues FollowUpTask(13) to run 200 ms later on the current thread's looper.
                    viewPager.setCurrentItem(1, false);
                    AppUtils.rotateViews(0.0f);
                    new Handler().postDelayed(new FollowUpTask(13), 200L);
                    return;
                }
                return;
            case 1:
            case 2:
            default:
                PopupHelper.dismissPopup();
                return;
            case 3:
                // Closes the gesture pad: clears its flag, resets rotation, and swaps the
                // gesture view back for the main panel.
                AppUtils.gestureMode = false;
                // ringView, gestureView and mainPanel are static fields of HomeFragment2, so they
                // must be set before this branch runs.
                HomeFragment2.ringView.animate().rotation(0.0f);
                HomeFragment2.gestureView.setVisibility(View.GONE);
                HomeFragment2.mainPanel.setVisibility(View.VISIBLE);
                return;
        }
    }
}
