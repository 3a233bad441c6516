/*
 * Runs a wrapped task and reports its failure, or for the default kind also its success, to the
 * TaskFuture held in the holder, which must be set before run is called.
 */
package app.tasks2;

import app.futures.ResultFuture;
import app.holders.Holder;

public final class GuardedRunnable implements Runnable {
    public final int kind;
    public final Runnable task;
    public final Holder holder;

    public GuardedRunnable(Runnable runnable, Holder holder, int kind) {
        this.kind = kind;
        this.task = runnable;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Kind 0 records the failure and rethrows it; kind 1 records it and returns normally; any
        // other kind also completes the future with a null result on success. Only Exception is
        // caught, so an Error escapes without touching the future.
        switch (this.kind) {
            case 0:
                Runnable runnable = this.task;
                try {
                    runnable.run();
                    return;
                } catch (Exception e) {
                    ((TaskFuture) this.holder.value).setFailure(e);
                    throw e;
                }
            case 1:
                Runnable runnable2 = this.task;
                try {
                    runnable2.run();
                    return;
                } catch (Exception e2) {
                    ((TaskFuture) this.holder.value).setFailure(e2);
                    return;
                }
            default:
                Runnable runnable3 = this.task;
                ResultFuture future = (TaskFuture) this.holder.value;
                try {
                    runnable3.run();
                    future.setResult(null);
                    return;
                } catch (Exception e3) {
                    future.setFailure(e3);
                    return;
                }
        }
    }
}
