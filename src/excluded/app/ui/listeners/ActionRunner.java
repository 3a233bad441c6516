/*
 * Gets or creates the app set ID and reports it through a TaskCompletion. run() reads the stored
 * ID and its last-used time through AppSetIdHelper.getStorage. When no ID is stored or it has
 * expired, it makes a random UUID and writes the ID, then the last-used time, then the creation
 * time. Otherwise it only refreshes the last-used time. The task gets either an AppSetIdResult or
 * the first AppSetIdException, never both.
 */
package app.ui.listeners;

import android.content.Context;
import android.util.Log;

import appset.AppSetIdHelper;
import appset.AppSetIdException;
import tasks.TaskCompletion;
import appsetinfo.AppSetIdResult;

import java.util.UUID;

/**
 * The AppSet ID generation of play-services-appset (the AppSetIdHelper constructor and the default
 * branch of run()); the app never constructs it.
 */
public final class ActionRunner implements Runnable {
    /**
     * The only constructor shown fixes this at 21; the switch has only a default branch, so any
     * value runs the same code.
     */
    public final int actionId;
    /**
     * Holds the AppSetIdHelper and is cast back to it in run().
     */
    public final Object primary;
    /**
     * Holds the TaskCompletion that receives the outcome.
     */
    public final Object secondary;

    public ActionRunner(AppSetIdHelper helper, TaskCompletion callback) {
        this.actionId = 21;
        this.primary = helper;
        this.secondary = callback;
    }

    @Override
    public final void run() {
        Object primary = this.primary;
        Object secondary = this.secondary;
        switch (actionId) {
            default:
                AppSetIdHelper helper = (AppSetIdHelper) primary;
                Context context2 = (Context) helper.context;
                String appSetId = AppSetIdHelper.getStorage(context2).getString("app_set_id", null);
                long lastAccessTime = AppSetIdHelper.getStorage(context2).getLong(
                        "app_set_id_last_used_time",
                        -1L);
                // the stored ID expires 390 days after its last use
                long expirationTime = lastAccessTime != -1L ? lastAccessTime + 33696000000L : -1L;
                TaskCompletion task = (TaskCompletion) secondary;
                // A never-used ID has lastAccessTime -1, so expirationTime is -1 and any current
                // time exceeds it; such an ID is replaced like a missing one.
                if (appSetId == null || System.currentTimeMillis() > expirationTime) {
                    appSetId = UUID.randomUUID().toString();
                    try {
                        // commit() writes synchronously and returns false on failure, so a failed
                        // write is detected here rather than lost.
                        if (context2.getSharedPreferences("app_set_id_storage", 0).edit().putString(
                                "app_set_id",
                                appSetId).commit()) {
                            // This runs after the ID is saved and before the creation time is
                            // written; an AppSetIdException from it reaches the catch below and
                            // fails the task.
                            AppSetIdHelper.updateLastUsedTime(context2);
                            if (context2.getSharedPreferences("app_set_id_storage", 0).edit().putLong(
                                    "app_set_id_creation_time",
                                    System.currentTimeMillis()).commit()) {
                            } else {
                                String str3 = "Failed to store app set ID creation time for App " + context2
                                        .getPackageName();
                                Log.e("AppSet", str3);
                                // Thrown only to reach the catch below, which fails the task and
                                // returns before any result is set.
                                throw new AppSetIdException("Failed to store the app set ID creation time.");
                            }
                        } else {
                            String str2 = "Failed to store app set ID generated for App " + context2.getPackageName();
                            Log.e("AppSet", str2);
                            // If the ID cannot be stored, the last-used and creation times are not
                            // written.
                            throw new AppSetIdException("Failed to store the app set ID.");
                        }
                    } catch (AppSetIdException e) {
                        task.setException(e);
                        return;
                    }
                } else {
                    try {
                        // A still-valid ID is kept as is; only its last-used time is refreshed.
                        AppSetIdHelper.updateLastUsedTime(context2);
                    } catch (AppSetIdException e2) {
                        task.setException(e2);
                        return;
                    }
                }
                // Reached only when no exception was caught, so the task is completed exactly
                // once.
                task.setResult(new AppSetIdResult(appSetId, 1));
                return;
        }
    }
}
