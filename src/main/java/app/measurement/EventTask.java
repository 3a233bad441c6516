package app.measurement;

import android.app.Activity;

import callbacks.PendingCallback;

/**
 * A step the settings page posts on its main handler; mode 5 runs the pending ad refresh after
 * timeout milliseconds, unless the page is closing by then. payload is the page.
 */
public final class EventTask implements Runnable {
    public final Object payload;
    public final PendingCallback callback;
    public final long timeout;
    public final int mode;

    public EventTask(Object payload, PendingCallback callback, long timeout, int mode) {
        this.payload = payload;
        this.callback = callback;
        this.timeout = timeout;
        this.mode = mode;
    }

    @Override
    public final void run() {
        Activity page = (Activity) payload;
        if (page.isFinishing() || callback == null) {
            return;
        }
        page.getWindow().getDecorView().postDelayed(callback::onDue, timeout);
    }
}
