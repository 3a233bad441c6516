/*
 * Handles clicks on WidgetsFragment controls, with behavior set by the action code. Codes 0 and 1
 * open the widget menu at the left or right arrow. Code 2 spins the clicked view, empties the
 * widget list and schedules a refresh. Any other code either shows the purchase dialog or
 * schedules the menu.
 */
package app.home;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import app.ui.listeners.AppUtils;

import app.orbit.ui.MultiTypeAdapter2;
import base.BaseActivity;

public final class CategoryClickListener implements View.OnClickListener {
    public final WidgetsFragment fragment;
    public final int action;

    public CategoryClickListener(WidgetsFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                fragment.showWidgetMenu((BaseActivity) fragment.getActivity(), fragment.leftArrow,
                        fragment.getResources().getDisplayMetrics().widthPixels * 85 / 100.0f, fragment.getResources().getDisplayMetrics().heightPixels * 55 / 100.0f);
                break;
            case 1:
                fragment.showWidgetMenu((BaseActivity) fragment.getActivity(), fragment.rightArrow,
                        fragment.getResources().getDisplayMetrics().widthPixels * 85 / 100.0f, fragment.getResources().getDisplayMetrics().heightPixels * 55 / 100.0f);
                break;
            case 2:
                v.animate().rotationBy(360.0f).setDuration(500L).start();
                v.performHapticFeedback(1);
                Toast.makeText(fragment.activity, fragment.getString(2131821281), Toast.LENGTH_SHORT).show();
                // The list is emptied and the adapter notified at once; the refresh itself runs
                // later as BackgroundTask action 0, posted 200 ms ahead on this thread's Handler.
                fragment.widgetEntries.clear();
                MultiTypeAdapter2 adManager = fragment.widgetAdapter;
                if (adManager != null) {
                    adManager.notifyDataSetChanged();
                }
                new Handler().postDelayed(new BackgroundTask(fragment, 0), 200);
                break;
            default:
                // With the feature off, a second widget is refused: one existing entry still opens
                // the menu, while two or more show the purchase dialog.
                if (!AppUtils.isFeatureEnabled(fragment.activity) && fragment.widgetEntries.size() > 1) {
                    AppUtils.showPurchaseDialog(fragment.activity);
                } else {
                    new android.os.Handler().postDelayed(new BackgroundTask(fragment, 2), 300);
                }
                break;
        }
    }
}
