/*
 * Long-click handler that passes Silent for mode 0, Vibrate for mode 1 and Normal for any other
 * mode to QuickControlsFragment.setRingerMode. It always returns true, consuming the long press so
 * no click follows it.
 */
package app.home;

import android.view.View;

public final class RingerModeLongClickListener implements View.OnLongClickListener {
    public final QuickControlsFragment fragment;
    public final int mode;

    public RingerModeLongClickListener(QuickControlsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                fragment.setRingerMode("Silent");
                return true;
            case 1:
                fragment.setRingerMode("Vibrate");
                return true;
            default:
                fragment.setRingerMode("Normal");
                return true;
        }

    }
}
