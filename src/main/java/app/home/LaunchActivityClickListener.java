/*
 * Opens one of three screens from the home menu, chosen by the index given at construction, each
 * started through the fragment.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import zennotec.launcher.orbitui.ui.IconPackActivity;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;

public final class LaunchActivityClickListener implements View.OnClickListener {
    public final int index;
    public final HomeMenuFragment fragment;

    public LaunchActivityClickListener(HomeMenuFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (index) {
            case 0:
                fragment.startActivity(new Intent(fragment.activity, WallpaperActivity.class));
                break;
            case 1:
                fragment.startActivity(new Intent(fragment.activity, LiveWallpaperActivity.class));
                break;
            // Any index other than 0 and 1 opens the icon pack screen.
            default:
                fragment.startActivity(new Intent(fragment.activity, IconPackActivity.class));
                break;
        }
    }
}
