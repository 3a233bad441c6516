package app.tasks;

import java.util.ArrayList;

import zennotec.launcher.orbitui.ui.NewBillingPage;

import app.ui.listeners.UiCallbacks;

/**
 * A delayed step picked by mode. 24 (UiCallbacks.resetAndPost): refills the purchase page's
 * items, which were cleared when it was posted, with the product details. The boolean is not
 * used.
 */
public final class DelayedTask implements Runnable {
    public final Object owner;
    public final Object payload;
    public final int mode;

    public DelayedTask(Object owner, Object payload, int mode, boolean unused) {
        this.owner = owner;
        this.payload = payload;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 24:
                NewBillingPage page = (NewBillingPage) ((UiCallbacks) owner).target;
                page.items.addAll((ArrayList) payload);
                return;
            default:
                return;
        }
    }
}
