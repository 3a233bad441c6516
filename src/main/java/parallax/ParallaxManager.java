package parallax;

import android.content.Context;

/**
 * The one holder of the 3D wallpaper's settings: its context reaches the "parallax_prefs" where
 * the original and depth image paths are saved for the parallax wallpaper service.
 */
public final class ParallaxManager {
    private static ParallaxManager instance;

    public final Context context;

    private ParallaxManager(Context context) {
        this.context = context;
    }

    public static synchronized ParallaxManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, not the caller's, so the single instance holds on
            // to no activity.
            instance = new ParallaxManager(context.getApplicationContext());
        }
        return instance;
    }
}
