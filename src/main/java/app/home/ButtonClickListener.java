/*
 * Handles clicks on the search screen's buttons, with the constructor's mode choosing the action.
 * Mode 0 animates the clear button of the owning SearchFragment down to 90% and then runs
 * TaskRunnable mode 3. Every other mode shrinks the tapped view to 95% and hides the keyboard.
 * After 100 ms it then runs an ActionRunner with code 18 (mode 1), 19 (mode 2) or 20 (any other
 * mode).
 */
package app.home;

import android.os.Handler;
import android.view.View;
import android.view.ViewPropertyAnimator;

import app.ui.listeners.AppUtils;
import app.ui.listeners.ActionRunner;

public final class ButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final SearchFragment owner;

    public ButtonClickListener(SearchFragment searchFragment, int mode) {
        this.mode = mode;
        this.owner = searchFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                SearchFragment searchFragment = this.owner;
                ViewPropertyAnimator scaleAnim1 = searchFragment.clearButton.animate().scaleY(0.9f);
                // The end action and both scale changes belong to one animator, so TaskRunnable
                // runs once the 90% scale is reached.
                scaleAnim1.withEndAction(new TaskRunnable(this, 3)).scaleX(0.9f);
                return;
            case 1:
                view.setScaleX(0.95f);
                view.setScaleY(0.95f);
                AppUtils.hideKeyboard(this.owner.getActivity());
                // The view is left at 95%; this listener does not restore its scale.
                new Handler().postDelayed(new ActionRunner(this, 18, view), 100);
                return;
            case 2:
                view.setScaleX(0.95f);
                view.setScaleY(0.95f);
                AppUtils.hideKeyboard(this.owner.getActivity());
                new Handler().postDelayed(new ActionRunner(this, 19, view), 100);
                return;
            default:
                view.setScaleX(0.95f);
                view.setScaleY(0.95f);
                AppUtils.hideKeyboard(this.owner.getActivity());
                new Handler().postDelayed(new ActionRunner(this, 20, view), 100);
                return;
        }
    }
}
