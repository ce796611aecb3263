package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.TaskCompletionSource;

/** A {@link Runnable} that reports failures to an optional {@link TaskCompletionSource}. */
public abstract class TaskRunnable implements Runnable {

  @Nullable private final TaskCompletionSource completionSource;

  /**
   * Without a completion source, failures reach only an overriding onFailure.
   */
  TaskRunnable() {
    this.completionSource = null;
  }

  public TaskRunnable(@Nullable TaskCompletionSource completionSource) {
    this.completionSource = completionSource;
  }

  /**
   * Executes the task.
   *
   * <p>Exceptions are delivered to {@link TaskRunnable#onFailure(Exception)}.
   */
  protected abstract void doWork();

  /** Override to get notified of {@link Exception}s */
  public void onFailure(Exception exception) {
    if (null != completionSource) {
      // trySetException leaves an already completed task as it is.
      completionSource.trySetException(exception);
    }
  }

  @Nullable
  final TaskCompletionSource getCompletionSource() {
    return completionSource;
  }

  @Override
  public final void run() {
    // Only Exception is caught; an Error still escapes run.
    try {
      doWork();
    } catch (Exception exception) {
      onFailure(exception);
    }
  }
}
