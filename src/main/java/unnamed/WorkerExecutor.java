/*
 * Runs a Job and returns its result. The interface is annotated for use on a worker thread.
 */
package unnamed;

import androidx.annotation.WorkerThread;

@WorkerThread
public interface WorkerExecutor {

    interface Job<V> {

        V call();
    }

    <V> V execute(Job<V> job);
}
