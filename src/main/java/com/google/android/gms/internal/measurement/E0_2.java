package com.google.android.gms.internal.measurement;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** App view helpers that the minifier placed under a library name. */
public final class E0_2 {
    private E0_2() {
    }

    /** The view's handler, or a main-thread handler while the view is not attached. */
    public static Handler e(View view) {
        Handler handler = view.getHandler();
        return handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    /** Fades the view to alpha over ms milliseconds. */
    public static void l(View view, float alpha, long ms) {
        view.animate().alpha(alpha).setDuration(ms);
    }
}
