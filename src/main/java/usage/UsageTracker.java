/*
 * Keeps start and resume counts plus first-start and last-resume times in one private preferences
 * file, through a single lazily made instance; each count is read, raised by one and written back.
 */
package usage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the home screen's sessions: start() records the first start and each app start,
 * resume() each return to the home screen, in "orbit_onboarding_prefs".
 */
public final class UsageTracker {
    private static UsageTracker instance;
    public final SharedPreferences prefs;

    private UsageTracker(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("orbit_onboarding_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized UsageTracker getInstance(Context context) {
        if (instance == null) {
            instance = new UsageTracker(context);
        }
        return instance;
    }

    public final void start() {
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        // Only the very first start stores its time; later starts keep it.
        if (!prefs.contains("key_first_start_ms")) {
            editor.putLong("key_first_start_ms", now);
        }
        // A missing count reads as 0, so the first start saves 1.
        editor.putInt("key_start_count", prefs.getInt("key_start_count", 0) + 1).apply();
    }

    public final void resume() {
        prefs.edit()
                .putInt("key_resume_count", prefs.getInt("key_resume_count", 0) + 1)
                .putLong("key_last_resume_ms", System.currentTimeMillis())
                .apply();
    }
}
