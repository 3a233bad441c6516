package app.ui.listeners;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.EditText;

/**
 * The library parts of UiCallbacks: the EditText wrapper constructor and the Firebase Sessions
 * manifest overrides (constructor from a Context and firebaseSessionsEnabled). The app constructs
 * neither.
 */
public final class UiCallbacks {
    /**
     * A j2.d from the EditText constructor or a Bundle from the Context constructor;
     * firebaseSessionsEnabled casts to Bundle, so it only works on the second.
     */
    public final Object target;

    public UiCallbacks(EditText editText) {
        this.target = new j2.d(editText);
    }

    /**
     * Reads the app's manifest meta-data; flag 128 is GET_META_DATA. Missing meta-data becomes an
     * empty bundle, so target is never null.
     */
    public UiCallbacks(Context context) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 128);
            this.target = applicationInfo.metaData == null ? Bundle.EMPTY : applicationInfo.metaData;
        } catch (Throwable thrown) {
            // rethrows the lookup failure without declaring it
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns null when the key is absent, so "unset" stays distinct from false.
     */
    public Boolean firebaseSessionsEnabled() {
        final Bundle bundle = (Bundle) target;
        Boolean b;
        if (bundle.containsKey("firebase_sessions_enabled")) {
            b = bundle.getBoolean("firebase_sessions_enabled");
        } else {
            b = null;
        }
        return b;
    }

    /**
     * The unchecked cast lets a checked exception leave without a throws clause. The
     * RuntimeException return type only lets callers write "throw sneakyThrow(...)"; the method
     * never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
