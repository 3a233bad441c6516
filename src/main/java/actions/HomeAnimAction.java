/*
 * Each Runnable sets the visibility of one of HomeFragment2's static views, chosen by mode. The
 * view is read when run() executes, not when the action is built. A view that does not exist yet
 * is skipped.
 */
package actions;

import android.view.View;

import app.home.HomeFragment2;

/**
 * Start and end actions of HomeFragment2.animateHomeIn: the views that fade in are made visible
 * when their fade starts (6-10, 14, 20) and the views that fade out are hidden when their fade
 * ends (11-13, 15-18; 19 is the main panel).
 */
public final class HomeAnimAction implements Runnable {
    /**
     * Any mode not listed in the switch, 0 to 5 included, falls to the default and shows
     * weatherToggle.
     */
    public final int mode;

    public HomeAnimAction(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        // The static fields are read now, so a view created after this action was built is still
        // found.
        switch (mode) {
            case 6:
                show(HomeFragment2.wifiIcon, true);
                return;
            case 7:
                show(HomeFragment2.bluetoothIcon, true);
                return;
            case 8:
                show(HomeFragment2.volumeIcon, true);
                return;
            case 9:
                show(HomeFragment2.torchIcon, true);
                return;
            case 10:
                show(HomeFragment2.globeIcon, true);
                return;
            case 11:
                show(HomeFragment2.ringView, false);
                return;
            case 12:
                show(HomeFragment2.weatherToggle, false);
                return;
            case 13:
                show(HomeFragment2.wifiIcon, false);
                return;
            case 14:
                show(HomeFragment2.ringView, true);
                return;
            case 15:
                show(HomeFragment2.bluetoothIcon, false);
                return;
            case 16:
                show(HomeFragment2.volumeIcon, false);
                return;
            case 17:
                show(HomeFragment2.torchIcon, false);
                return;
            case 18:
                show(HomeFragment2.globeIcon, false);
                return;
            case 19:
                show(HomeFragment2.mainPanel, false);
                return;
            default:
                show(HomeFragment2.weatherToggle, true);
        }
    }

    /**
     * INVISIBLE keeps the view's layout space, so hiding it does not shift the views around it;
     * null views are ignored.
     */
    public static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
