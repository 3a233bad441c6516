package app.weather;

import android.os.Handler;

import com.marcinmoskala.arcseekbar.ArcSeekBar;

/**
 * The dashboard's arc fill: the arc grows from 0 to the target percentage in the fragment's
 * progressSteps steps, one step every stepDelay ms.
 */
public final class ArcFillRunnable implements Runnable {
    public final DashboardFragment fragment;
    public final int target;
    public final ArcSeekBar bar;
    public final Handler handler;
    public int step;

    public ArcFillRunnable(DashboardFragment fragment, int target, ArcSeekBar bar, Handler handler) {
        this.fragment = fragment;
        this.target = target;
        this.bar = bar;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // step starts at 0, so the first run already shows one step.
        step++;
        // Integer division truncates, and the last step lands exactly on target. For example, with
        // target 75 and 10 steps: 7, 15, 22 ... 75. progressSteps must be above 0.
        bar.setProgress(target * step / fragment.progressSteps);
        // Reposting stops once step reaches progressSteps.
        if (step < fragment.progressSteps) {
            handler.postDelayed(this, fragment.stepDelay);
        }
    }
}
