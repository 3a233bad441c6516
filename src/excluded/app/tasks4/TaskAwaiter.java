/*
 * Blocks the calling thread for a bounded time while a ResultTask settles, then returns its result
 * or throws according to the task's state at that moment.
 */
package app.tasks4;

import app.callbacks.TaskCallbacks;
import app.tasks.ResultTask;

import android.os.Looper;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class TaskAwaiter {
    public static final ExecutorService executor = NamedExecutors.create("awaitEvenIfOnMainThread task continuation executor");

    public static Object awaitTask(ResultTask task) throws InterruptedException, TimeoutException {
        CountDownLatch latch = new CountDownLatch(1);
        // The continuation is handed to the shared executor field, so running it does not depend
        // on the thread that is waiting below.
        task.continueWith(executor, new TaskCallbacks(latch, 8));

        // Waits at most 3 seconds on the main looper thread and 4 seconds elsewhere. The boolean
        // from await is ignored, so after a timeout the checks below decide the outcome, and a
        // task still running ends in TimeoutException.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            latch.await(3, TimeUnit.SECONDS);
        } else {
            latch.await(4, TimeUnit.SECONDS);
        }
        // This is a best-effort "await". Return the result if complete, let exceptions bubble up if failed.
        if (task.isSuccessful()) {
            // Cancellation is tested before completion, so a canceled task raises
            // CancellationException rather than IllegalStateException.
            return task.getResult();
        } else if (task.canceled) {
            // cancelled
            throw new CancellationException("Task is already canceled");
        } else if (task.isComplete()) {
            // failed
            throw new IllegalStateException(task.getException());
        } else {
            // timed out
            throw new TimeoutException();
        }
    }
}
