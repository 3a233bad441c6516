/*
 * Click handler for the media widget. Actions 0 and 1 close the activity; any other action flags a
 * reconnect and reopens the app picker when candidate apps are waiting.
 */
package s1;

import android.view.View;

import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

public final class FinishOrRefreshClickListener implements View.OnClickListener {
    public final int action;

    public final MediaWidgetActivity activity;

    public FinishOrRefreshClickListener(MediaWidgetActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                this.activity.finish();
                return;
            default:
                MediaWidgetActivity mediaWidgetActivity = this.activity;
                // The flag is set even when pendingItems is empty and no picker appears.
                mediaWidgetActivity.pendingReconnect = true;
                if (!mediaWidgetActivity.pendingItems.isEmpty()) {
                    mediaWidgetActivity.showAppPicker(mediaWidgetActivity.hostActivity, mediaWidgetActivity.pendingItems);
                    return;
                }
                return;
        }
    }
}
