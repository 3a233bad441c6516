/*
 * Reacts to a completed task by rescheduling the settings page's ad refresh. Any refresh
 * previously stored in adRefreshTask is removed from the main handler, and a new EventTask in mode
 * 5 carrying the callback and timeout is posted and stored there. Keeping that reference lets the
 * next completion cancel it, so at most one refresh posted here waits in the queue. The task's
 * result is not inspected.
 */
package app.ui.listeners;

import app.measurement.EventTask;

import android.os.Handler;

import zennotec.launcher.orbitui.ui.SettingsPage;

import callbacks.PendingCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ResultPoster implements OnCompleteListener {
    public final SettingsPage page;
    public final PendingCallback callback;
    /**
     * Passed unchanged to the EventTask.
     */
    public final long timeout;

    public ResultPoster(SettingsPage page, long timeout, PendingCallback callback) {
        this.page = page;
        this.timeout = timeout;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task result) {
        int i = SettingsPage.DEFAULT_FLAG;
        PendingCallback callback = this.callback;
        SettingsPage page = this.page;
        if (page.adRefreshTask != null) {
            page.mainHandler.removeCallbacks(page.adRefreshTask);
        }
        Handler handler = page.mainHandler;
        handler.post(
                page.adRefreshTask =
                        new EventTask(page, callback, timeout, 5));
    }
}
