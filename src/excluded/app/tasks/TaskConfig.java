/*
 * Groups the executor, dispatcher, settings and store that a task needs into one holder. The
 * fields are final but are stored as given, so null arguments stay null.
 */
package app.tasks;

import app.dispatch.TaskDispatcher;
import app.guard.TaskStore;

import java.util.concurrent.Executor;

public final class TaskConfig {
    public final Executor executor;
    public final TaskDispatcher dispatcher;
    public final TaskSettings settings;
    public final TaskStore store;

    public TaskConfig(Executor executor, TaskDispatcher dispatcher, TaskSettings settings, TaskStore store) {
        this.executor = executor;
        this.dispatcher = dispatcher;
        this.settings = settings;
        this.store = store;
    }
}
