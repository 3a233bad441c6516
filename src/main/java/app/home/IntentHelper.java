package app.home;

import android.content.Context;
import android.content.Intent;

/**
 * Starts activities for the search page's voice button, reporting whether one was started.
 */
public final class IntentHelper {

    /** Starts the intent when some activity handles it; false if none does or starting fails. */
    public static boolean tryStart(Context context, Intent intent) {
        try {
            // With no handling activity it returns false instead of starting the intent.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            // 268435456 is FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(268435456);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Starts the launch activity of the package; false if it is not installed or has none. */
    public static boolean tryLaunchPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launch intent returns false before anything is started.
        return intent != null && tryStart(context, intent);
    }
}
