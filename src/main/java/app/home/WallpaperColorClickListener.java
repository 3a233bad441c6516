package app.home;

import android.view.View;

import app.icons.RecentAppsFragment;
import app.ui.listeners.DeferredActionRunnable;

/**
 * Click on a colour choice of the recent-apps page: the styles are applied again on the next
 * frame (DeferredActionRunnable 25), which also shows the new-apps row.
 */
public final class WallpaperColorClickListener implements View.OnClickListener {
    public final RecentAppsFragment host;

    public WallpaperColorClickListener(RecentAppsFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // The work is posted to the view, so it runs after this click has been handled rather than
        // during it.
        view.post(new DeferredActionRunnable(this, 25));
    }
}
