/*
 * Looks up a transport backend by name, lets it decorate an event, and sends the decorated event
 * through a guarded store for scheduling, reporting success or failure to a callback. Only kind 0
 * has a branch; any other kind falls through the switch and run() returns with no effect. first,
 * second, third and fourth carry the scheduler, event context, callback and event for that branch.
 */
package app.tasks3;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.material.imageview.ShapeableImageView;

import java.io.FileInputStream;
import java.util.logging.Logger;

import app.home.HomeFragment;

import schedule.ScheduleCallback;

import events.EventData;
import events.EventContext;

import registry.Backend;

import backends.DecoratingBackend;

import guard.Guard;

import store.GuardedStore;

public final class DelayedHideTask implements Runnable {
    int kind;
    Object first;
    Object second;
    Object third;
    Object fourth;

    // Library-only modes 0 of this class, cut verbatim from the copy in
    // src/main/java: they name minified library internals and the app never reaches them.
    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                EventContext eventContext = (EventContext) this.second;
                String backendName = eventContext.backendName;
                ScheduleCallback callback = (ScheduleCallback) this.third;
                EventData event = (EventData) this.fourth;
                EventScheduler scheduler = (EventScheduler) this.first;
                Logger logger = EventScheduler.LOGGER;
                try {
                    Backend backend = scheduler.backendRegistry.get(backendName);
                    // An unknown backend name does not throw out of run(); it is logged and then
                    // reported to the callback as an IllegalArgumentException, so the caller still
                    // gets an outcome.
                    if (backend == null) {
                        String str = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(str);
                        callback.onSchedule(new IllegalArgumentException(str));
                    } else {
                        EventData decorated = ((DecoratingBackend) backend).decorate(event);
                        Guard guard = scheduler.guard;
                        // The decorated event, not the original, is wrapped with the scheduler and
                        // context in a mode-0 DialogButtonListener and run through the guard; the
                        // callback gets null only after runGuarded returns.
                        DialogButtonListener dialogButtonListener = new DialogButtonListener(scheduler, eventContext, decorated, 0);
                        ((GuardedStore) guard).runGuarded(dialogButtonListener);
                        callback.onSchedule(null);
                    }
                } catch (Exception e2) {
                    logger.warning("Error scheduling event " + e2.getMessage());
                    callback.onSchedule(e2);
                }
                break;
            }
        }
    }
}
