/*
 * Holds two shared Executor singletons. One runs each task immediately on the calling thread. The
 * other hands each task to ByteSizeUtils.post.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public final class AppExecutors {
  private static final Executor postingExecutor =
      new Executor() {
        @Override
        public void execute(@NonNull Runnable runnable) {
          // When and on which thread the task runs is up to ByteSizeUtils.post, so the caller
          // cannot assume it has finished when execute returns.
          ByteSizeUtils.post(runnable);
        }
      };

  private static final Executor inlineExecutor =
      new Executor() {
        @Override
        public void execute(@NonNull Runnable runnable) {
          runnable.run();
        }
      };

  public static Executor getInlineExecutor() {
    return inlineExecutor;
  }

  public static Executor getPostingExecutor() {
    return postingExecutor;
  }
}
