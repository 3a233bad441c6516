package app.measurement2;

import executors.TaskExecutorHolder;

import java.util.concurrent.Executor;

/**
 * Executor whose behaviour is fixed by mode at construction; MeasurementApi always passes 0, so
 * callbacks run on whichever thread delivers them.
 */
public final class ExecutorWrapper implements Executor {

    public final int mode;

    public ExecutorWrapper(int i) {
        this.mode = i;
    }

    // Mode 0 runs the task on the calling thread; any other mode hands it to the shared task executor.
    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                runnable.run();
                break;
            default:
                TaskExecutorHolder.getInstance().delegate.executor.execute(runnable);
                break;
        }
    }
}
