/*
 * Builds a new ContextFactory on each get() call, from the Context held by target's
 * InstanceProvider and a fresh wall-time clock and uptime clock.
 */
package app.ui.listeners;

import android.content.Context;

import clocks.WallTimeClock;
import functions.Supplier;
import providers.InstanceProvider;
import runtime.ContextFactory;
import uptime.UptimeClock;

/**
 * The datatransport CreationContextFactory part (Supplier.get) of the class; the app never calls it.
 */
public final class NativeAdCallback implements Supplier {

    public final int mode;
    /**
     * Not set by the constructor; it must hold an InstanceProvider before get() is called.
     */
    public Object target;

    public NativeAdCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public Object get() {
        Context context = (Context) ((InstanceProvider) target).instance;
        WallTimeClock square = new WallTimeClock();
        UptimeClock triangle = new UptimeClock();
        return new ContextFactory(context, square, triangle);
    }

}
