/*
 * Click handler for the icon picker screen. Mode 0 closes the activity, mode 1 calls selectTab
 * with true, and any other mode calls selectTab with false. The activity reference is fixed at
 * construction, so one listener serves a single picker instance.
 */
package app.home;

import android.view.View;

import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;

public final class IconPickerClickListener implements View.OnClickListener {
    public final int mode;
    public final IconPickerActivity activity;

    public IconPickerClickListener(IconPickerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        IconPickerActivity activity = this.activity;
        switch (mode) {
            case 0:
                int i = IconPickerActivity.DEFAULT_MODE;
                activity.finish();
                break;
            case 1:
                int i2 = IconPickerActivity.DEFAULT_MODE;
                activity.selectTab(true);
                break;
            default:
                int i3 = IconPickerActivity.DEFAULT_MODE;
                activity.selectTab(false);
                break;

        }
    }
}
