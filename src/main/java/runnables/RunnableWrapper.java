package runnables;

import android.view.View;

/**
 * Runs a small job on a view. Kind 1: once a home drag has ended, the dragged cell shows again and
 * becomes a still cell.
 */
public final class RunnableWrapper implements Runnable {
    public final View view;
    public final int kind;

    public RunnableWrapper(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Other kinds do nothing. The cell is made visible, then tagged still.
        if (kind == 1) {
            view.setVisibility(View.VISIBLE);
            view.setTag("HOME_APPS_STILL_TAG");
        }
    }
}
