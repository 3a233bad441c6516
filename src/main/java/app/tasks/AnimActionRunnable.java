package app.tasks;

/**
 * The follow-up run after an interstitial closes: mode 1 news, 2 drawer menu, widgets page and live
 * wallpaper list, 3 wallpaper set, 21 media widget. None of these screens waits on the ad, so
 * every mode does nothing.
 */
public final class AnimActionRunnable implements Runnable {
    public final int mode;

    public AnimActionRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
    }
}
