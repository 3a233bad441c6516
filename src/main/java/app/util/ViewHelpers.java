package app.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** Small helpers for views: a handler to post to, and a fade. */
public final class ViewHelpers {
    private ViewHelpers() {
    }

    /** The view's handler, or a main-thread handler while the view is not attached. */
    public static Handler handlerOf(View view) {
        Handler handler = view.getHandler();
        return handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    /** Fades the view to alpha over ms milliseconds. */
    public static void fadeTo(View view, float alpha, long ms) {
        // A ViewPropertyAnimator starts on its own on the next frame, so no start() is needed.
        view.animate().alpha(alpha).setDuration(ms);
    }
}
