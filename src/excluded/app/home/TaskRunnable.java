/*
 * Runs one of two actions, chosen by kind, on whatever thread executes it. Kind 7 clears a stored
 * app set ID once its stored last-used time plus a fixed offset has passed. Every other kind
 * invalidates the view held by a RedrawTarget payload. The payload is cast according to kind, so
 * the caller must pair the two constructor arguments correctly.
 */
package app.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.Iterator;

import zennotec.launcher.orbitui.R;

import app.icons.PopupHelper;
import app.tasks.AnimActionRunnable;
import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;
import app.weather.DashboardFragment;
import a.IntentHelper;
import base.BaseActivity;
import x3.AppSetIdHelper;
import x5.RedrawTarget;

public final class TaskRunnable implements Runnable {
    private final int kind;
    private final Object payload;

    public TaskRunnable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    // Library-only modes 7 and default of this class, cut verbatim from the copy in
    // src/main/java: they name minified library internals and the app never reaches them.
    @Override
    public final void run() {
        switch (kind) {
            case 7:
                AppSetIdHelper appSetIdHelper = (AppSetIdHelper) payload;
                // -1 is the default when no last-used time is stored. It leaves expiry at -1, so
                // nothing is cleared.
                long lastUsed = AppSetIdHelper.getStorage((Context) appSetIdHelper.context).getLong("app_set_id_last_used_time", -1L);
                long expiry = -1;
                if (lastUsed != -1) {
                    // Expiry is the stored time in milliseconds plus a fixed offset; a lastUsed of
                    // 1000 gives 33696001000.
                    expiry = 33696000000L + lastUsed;
                }
                // Clears only after the wall clock has passed expiry; otherwise run returns
                // without touching storage.
                if (expiry != -1 && System.currentTimeMillis() > expiry) {
                    Context context = (Context) appSetIdHelper.context;
                    // commit() writes synchronously and returns false on failure. A failure is
                    // only logged, and the timestamp removal below is still attempted.
                    if (!AppSetIdHelper.getStorage(context).edit().remove("app_set_id").commit()) {
                        String valueOf = String.valueOf(context.getPackageName());
                        Log.e("AppSet", valueOf.length() != 0 ? "Failed to clear app set ID generated for App ".concat(valueOf) : new String("Failed to clear app set ID generated for App "));
                    }
                    // The timestamp is removed from the "app_set_id_storage" preferences. run
                    // returns right after, whether or not this commit succeeds.
                    if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
                        String valueOf2 = String.valueOf(context.getPackageName());
                        Log.e("AppSet", valueOf2.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(valueOf2) : new String("Failed to clear app set ID last used time for App "));
                        return;
                    }
                    return;
                }
                return;
            default:
                ((RedrawTarget) payload).view.invalidate();
                return;
        }
    }
}
