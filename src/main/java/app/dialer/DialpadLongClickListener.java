/*
 * Handles long presses for two kinds of owner, chosen by index: 0 clears the dial pad number, and
 * any other value opens the quick settings screen from a HomeFragment2 with a slide-up animation.
 */
package app.dialer;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity;

import app.home.HomeFragment2;

public final class DialpadLongClickListener implements View.OnLongClickListener {
    public final int index;
    public final Fragment owner;

    public DialpadLongClickListener(int i, Fragment owner) {
        this.index = i;
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.index) {
            case 0:
                ((DialpadFragment) this.owner).numberDisplay.setText("");
                // Returning false leaves the press unconsumed, so the backspace click may still
                // fire on release; it then finds an empty display and does nothing.
                return false;
            default:
                HomeFragment2 homeFragment2 = (HomeFragment2) this.owner;
                Intent intent = new Intent(homeFragment2.activity, QuickSettingsActivity.class);
                homeFragment2.startActivity(intent);
                // getActivity returns null once the fragment is detached, so the animation is
                // skipped in that case.
                if (homeFragment2.getActivity() != null) {
                    homeFragment2.getActivity().overridePendingTransition(R.anim.slide_up, 0);
                }
                return true;
        }
    }
}
