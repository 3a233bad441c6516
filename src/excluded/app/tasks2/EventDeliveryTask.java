/*
 * Serves two separate jobs, picked by which constructor built the object. Built with a scheduler,
 * schedule wraps the runnable or callable with the given completer and places it on the
 * scheduler's delegate after the delay. Built with an uploader, execute raises the retry count of
 * a batch of stored events, drops rows that reached the retry limit, then stores the next request
 * time. Each method casts the fields for its own job, so calling the other one fails with
 * ClassCastException.
 */
package app.tasks2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.events.DropReason;
import app.holders.Holder;
import app.scheduling.EventUploader;
import app.store.EventStore;
import app.store.NextRequestUpdate;
import app.store.guard.TransactionBlock;
import app.transport.EventContext;
import app.work.CallableTask;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class EventDeliveryTask implements ViewClickListener, TransactionBlock {
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final long delay;
    public final Object extra;

    public EventDeliveryTask(DelegatingScheduler executor, Object task, long delay, TimeUnit unit, int kind) {
        this.kind = kind;
        this.owner = executor;
        this.payload = task;
        this.delay = delay;
        this.extra = unit;
    }

    public EventDeliveryTask(EventUploader uploader, Iterable events, EventContext eventContext, long delay) {
        this.kind = 2;
        this.owner = uploader;
        this.payload = events;
        this.extra = eventContext;
        this.delay = delay;
    }

    @Override
    public final ScheduledFuture schedule(Holder completer) {
        // Kind 0 casts the payload to Runnable and every other kind casts it to Callable, so a
        // kind 0 task built with a Callable fails on the cast here.
        switch (this.kind) {
            case 0:
                DelegatingScheduler executor = (DelegatingScheduler) this.owner;
                return executor.delegate.schedule(new ActionClickListener(executor, (Runnable) this.payload, completer, 1), this.delay, (TimeUnit) this.extra);
            default:
                DelegatingScheduler executor2 = (DelegatingScheduler) this.owner;
                return executor2.delegate.schedule(new CallableTask(executor2, (Callable) this.payload, completer, 2), this.delay, (TimeUnit) this.extra);
        }
    }

    @Override
    public final Object execute() {
        EventUploader uploader = (EventUploader) this.owner;
        EventStore eventStore = (EventStore) uploader.eventStore;
        Iterable events = (Iterable) this.payload;
        // An empty batch skips all database work, but the next request time below is still
        // written.
        if (events.iterator().hasNext()) {
            String idList = EventStore.toIdList(events);
            SQLiteDatabase database = eventStore.getDatabase();
            database.beginTransaction();
            // The increment, the count and the delete commit together; if any step throws,
            // endTransaction runs without the success mark and all three roll back.
            try {
                database.compileStatement("UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in " + idList).execute();
                // Counting runs before the delete so the dropped totals per transport cover the
                // rows about to go. The limit is checked over the whole table, not just this
                // batch: an event at 15 attempts reaches 16 here and is counted and deleted.
                Cursor rawQuery = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null);
                try {
                    while (rawQuery.moveToNext()) {
                        int count = rawQuery.getInt(0);
                        String transportName = rawQuery.getString(1);
                        eventStore.recordDropped(count, DropReason.MAX_RETRIES_REACHED, transportName);
                    }
                } finally {
                    rawQuery.close();
                }
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        // The next request time is the clock's current time plus delay, for example 1000 plus 500
        // gives 1500.
        eventStore.inTransaction(new NextRequestUpdate(uploader.clock.getTime() + this.delay, (EventContext) this.extra));
        return null;
    }
}
