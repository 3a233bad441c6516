/*
 * Schedules a repeating runnable on the scheduler's delegate after wrapping it with the completer;
 * kind picks fixed-rate timing with wrapper kind 0, or fixed-delay timing with wrapper kind 2.
 */
package app.tasks2;

import app.holders.Holder;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class PeriodicScheduleTask implements ViewClickListener {
    public final int kind;
    public final DelegatingScheduler executor;
    public final Runnable task;
    public final long initialDelay;
    public final long period;
    public final TimeUnit unit;

    public PeriodicScheduleTask(DelegatingScheduler executor, Runnable runnable, long initialDelay, long period, TimeUnit unit, int kind) {
        this.kind = kind;
        this.executor = executor;
        this.task = runnable;
        this.initialDelay = initialDelay;
        this.period = period;
        this.unit = unit;
    }

    @Override
    public final ScheduledFuture schedule(Holder completer) {
        int type = this.kind;
        DelegatingScheduler scheduler = this.executor;
        Runnable runnable = this.task;
        // With period 10 and a run that takes 3, fixed rate starts runs at 0, 10 and 20, while
        // fixed delay starts them at 0, 13 and 26 because it counts from the end of each run.
        switch (type) {
            case 0:
                return scheduler.delegate.scheduleAtFixedRate(new ActionClickListener(scheduler, runnable, completer, 0), this.initialDelay, this.period, this.unit);
            default:
                return scheduler.delegate.scheduleWithFixedDelay(new ActionClickListener(scheduler, runnable, completer, 2), this.initialDelay, this.period, this.unit);
        }
    }
}
