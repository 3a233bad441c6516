package app.dialer;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.o_2;

import zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity;

import app.home.HomeFragment2;

public final class DialpadLongClickListener implements View.OnLongClickListener {
    public final int index;
    public final o_2 owner;

    public DialpadLongClickListener(int i, o_2 owner) {
        this.index = i;
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Index 0 clears the dialpad number and returns false, so a normal click may still follow;
        // other indexes expect a HomeFragment2 owner.
        switch (this.index) {
            case 0:
                ((DialpadFragment) this.owner).numberDisplay.setText("");
                return false;
            default:
                HomeFragment2 homeFragment2 = (HomeFragment2) this.owner;
                Intent intent = new Intent(homeFragment2.activity, QuickSettingsActivity.class);
                homeFragment2.R(intent);
                // The transition is set only while the fragment is attached to an activity.
                if (homeFragment2.k() != null) {
                    homeFragment2.k().overridePendingTransition(2130772016, 0);
                }
                return true;
        }
    }
}
