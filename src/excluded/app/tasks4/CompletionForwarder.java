/*
 * Copies the outcome of a finished ResultTask into a CompletionSource. On success the task's
 * result is passed on, and on failure with a non-null exception that exception is passed on;
 * otherwise nothing is set.
 */
package app.tasks4;

import app.tasks.CompletionSource;
import app.tasks.ResultTask;
import app.tasks.TaskContinuation;

public final class CompletionForwarder implements TaskContinuation {

    /**
     * Chooses the setter style: kinds 0 and 1 use trySetResult and trySetException, and any other
     * value uses setResult and setException.
     */
    public final int kind;
    public final CompletionSource completionSource;
    public CompletionForwarder(CompletionSource source, int which) {
        this.kind = which;
        this.completionSource = source;
    }

    @Override
    public final Object onComplete(ResultTask task) {
        switch (this.kind) {
            case 0: {
                boolean successful = task.isSuccessful();
                CompletionSource source = this.completionSource;
                if (successful) {
                    source.trySetResult(task.getResult());
                } else if (task.getException() != null) {
                    source.trySetException(task.getException());
                }
                // The continuation always returns null; only the side effect on the source carries
                // the outcome.
                return null;
            }
            case 1: {
                boolean successful = task.isSuccessful();
                CompletionSource source = this.completionSource;
                if (successful) {
                    source.trySetResult(task.getResult());
                } else if (task.getException() != null) {
                    source.trySetException(task.getException());
                }
                return null;
            }
            default: {
                boolean successful = task.isSuccessful();
                CompletionSource source = this.completionSource;
                if (successful) {
                    source.setResult(task.getResult());
                } else if (task.getException() != null) {
                    source.setException(task.getException());
                }
                return null;
            }
        }
    }
}
