package listeners;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.home.HomeFragment2;
import app.icons.PopupHelper;

/**
 * Click listener that closes something, picked by mode: 3 and 8 dismiss a dialog; 5, 7 and 12
 * finish an activity; 9 closes the app popup, then runs its task; 10 and 11 close the app popup,
 * then pass the click on to the wrapped folder-menu listener; 13 ends the home highlight.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public DismissClickListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // target's type must match the mode, or the cast throws ClassCastException.
        switch (mode) {
            case 3:
            case 8:
                ((Dialog) target).dismiss();
                return;
            case 9:
                // The popup is closed before the task runs, so the task never runs under an open
                // popup.
                PopupHelper.dismissPopup();
                ((Runnable) target).run();
                return;
            case 10:
            case 11:
                // The wrapped listener gets the same view that was clicked.
                PopupHelper.dismissPopup();
                ((View.OnClickListener) target).onClick(view);
                return;
            case 13:
                ((HomeFragment2) target).dismissHomeHighlight();
                return;
            // Any mode not listed, not only 5, 7 and 12, finishes target as an Activity.
            default:
                ((Activity) target).finish();
                return;
        }
    }
}
