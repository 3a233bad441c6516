package insets;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;

import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Modes 24 (hidden apps), 25 (icon packs), 26 (home) and 29 (live wallpapers) pad the root view
 * by the system bars, since those windows draw edge to edge. Mode 27 receives the in-app review
 * request and, when the Play Store granted it, shows the review flow over the home screen.
 */
public final class WindowInsetsListener implements OnApplyWindowInsetsListener, OnCompleteListener {
    /**
     * Only onComplete's behaviour is specific to mode 27. Insets are handled the same for every
     * mode.
     */
    public final int mode;

    public WindowInsetsListener(int mode) {
        this.mode = mode;
    }

    @NonNull
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Padding replaces any padding set in the layout, and is set again on every inset change.
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        // CONSUMED keeps the children from applying the same insets a second time.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public final void onComplete(@NonNull Task task) {
        // A failed request is only logged, with no retry, and no review flow is shown.
        if (!task.isSuccessful()) {
            Log.w("InAppReview", "Review request failed", task.getException());
            return;
        }
        // The review task completes later, so the home screen may be gone or closing by then. In
        // that case nothing is shown.
        MainActivity activity = MainActivity.instance;
        if (activity != null && !activity.isFinishing()) {
            ReviewManagerFactory.create(activity).launchReviewFlow(activity, (ReviewInfo) task.getResult());
        }
    }
}
