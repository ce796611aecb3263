/*
 * Runs a full-size image request first and starts a thumbnail request only if the full one fails.
 * The states of both requests are kept under a lock supplied by the caller. Child requests call
 * canSetImage, onRequestSuccess and onRequestFailed, and the answers come from those states.
 * Success, and failure once the thumbnail has also failed, are passed on to the parent with this
 * coordinator as the request. setRequests must run before begin, pause or clear, because those
 * call the child requests directly.
 */
package unnamed;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

/** A {@link ImageRequest} that coordinates the running of a thumbnail and fullsize request. */
public final class ThumbnailRequestCoordinator implements RequestCoordinator, ImageRequest {
  @Nullable
  private final RequestCoordinator parent;
  /**
   * Every status read and change here happens under this lock, so the caller can share it with the
   * parent.
   */
  private final Object requestLock;

  /**
   * Volatile because setRequests writes these fields without taking the lock.
   */
  private volatile ImageRequest fullRequest;
  private volatile ImageRequest thumbRequest;

  @GuardedBy("requestLock")
  private RequestState fullStatus = RequestState.CLEARED;
  @GuardedBy("requestLock")
  private RequestState thumbStatus = RequestState.CLEARED;

  public ThumbnailRequestCoordinator(Object requestLock, @Nullable RequestCoordinator parent) {
    this.requestLock = requestLock;
    this.parent = parent;
  }

  public void setRequests(ImageRequest fullRequest, ImageRequest thumbRequest) {
    this.fullRequest = fullRequest;
    this.thumbRequest = thumbRequest;
  }

  @GuardedBy("requestLock")
  private boolean isRequestAllowedForFull(ImageRequest request) {
    // Once the full request has failed, only the thumbnail request may set its image.
    return fullStatus != RequestState.FAILED ? request.equals(fullRequest)
        : request.equals(thumbRequest);
  }

  @Override
  public boolean canNotifyCleared(ImageRequest request) {
    synchronized (requestLock) {
      // Only the full request may report being cleared, and only if the parent allows it.
      return parentCanNotifyCleared() && request.equals(fullRequest);
    }
  }

  @Override
  public boolean canNotifyStatusChanged(ImageRequest request) {
    synchronized (requestLock) {
      return parentCanNotifyStatusChanged();
    }
  }

  @Override
  public boolean canSetImage(ImageRequest request) {
    synchronized (requestLock) {
      // For example, while the full request has not failed only it may set its image; after it
      // fails only the thumbnail may.
      return parentCanSetImage() && isRequestAllowedForFull(request);
    }
  }

  @Override
  public void onRequestSuccess(ImageRequest request) {
    synchronized (requestLock) {
      if (request.equals(fullRequest)) {
        // Any other request leaves both statuses unchanged, yet the parent is still told of a
        // success.
        fullStatus = RequestState.SUCCESS;
      } else if (request.equals(thumbRequest)) {
        thumbStatus = RequestState.SUCCESS;
      }
      if (parent != null) {
        parent.onRequestSuccess(this);
      }
    }
  }

  @Override
  public void onRequestFailed(ImageRequest request) {
    synchronized (requestLock) {
      // We just want one running image at a time, so check that the thumbnail is actually
      // running if the original has failed.
      if (!request.equals(thumbRequest)) {
        fullStatus = RequestState.FAILED;
        // If the thumbnail is already running, don't start it again.
        if (thumbStatus != RequestState.RUNNING) {
          thumbStatus = RequestState.RUNNING;
          thumbRequest.begin();
        }
        return;
      }

      // A thumbnail failure means both requests have failed, so only now is the parent told.
      thumbStatus = RequestState.FAILED;

      if (parent != null) {
        parent.onRequestFailed(this);
      }
    }
  }

  @Override
  public RequestCoordinator getRoot() {
    synchronized (requestLock) {
      // Walks up the chain of parents, so a coordinator with no parent is its own root.
      return parent != null ? parent.getRoot() : this;
    }
  }

  @Override
  public void begin() {
    synchronized (requestLock) {
      // Calling begin again while the full request is running does nothing, and the thumbnail is
      // never started here.
      if (fullStatus != RequestState.RUNNING) {
        fullStatus = RequestState.RUNNING;
        fullRequest.begin();
      }
    }
  }

  @Override
  public void pause() {
    synchronized (requestLock) {
      // Only running requests are paused; a failed or finished request keeps its status.
      if (fullStatus == RequestState.RUNNING) {
        fullStatus = RequestState.PAUSED;
        fullRequest.pause();
      }
      if (thumbStatus == RequestState.RUNNING) {
        thumbStatus = RequestState.PAUSED;
        thumbRequest.pause();
      }
    }
  }

  @Override
  public void clear() {
    synchronized (requestLock) {
      // The full request is always cleared, but the thumbnail is cleared only if its status has
      // left CLEARED.
      fullStatus = RequestState.CLEARED;
      fullRequest.clear();
      if (thumbStatus != RequestState.CLEARED) {
        thumbStatus = RequestState.CLEARED;
        thumbRequest.clear();
      }
    }
  }

  @Override
  public boolean isCleared() {
    synchronized (requestLock) {
      // isCleared needs both requests cleared, while isRunning and isComplete below need only one
      // of them.
      return fullStatus == RequestState.CLEARED
          && thumbStatus == RequestState.CLEARED;
    }
  }

  @Override
  public boolean isRunning() {
    synchronized (requestLock) {
      return fullStatus == RequestState.RUNNING
          || thumbStatus == RequestState.RUNNING;
    }
  }

  @Override
  public boolean isComplete() {
    synchronized (requestLock) {
      return fullStatus == RequestState.SUCCESS
          || thumbStatus == RequestState.SUCCESS;
    }
  }

  @Override
  public boolean isEquivalentTo(ImageRequest other) {
    // Compares the two child pairs one by one, without taking the lock.
    if (!(other instanceof ThumbnailRequestCoordinator)) {
      return false;
    }

    ThumbnailRequestCoordinator that = (ThumbnailRequestCoordinator) other;
    return this.fullRequest.isEquivalentTo(that.fullRequest)
        && this.thumbRequest.isEquivalentTo(that.thumbRequest);
  }

  @Override
  public boolean isAnyResourceSet() {
    synchronized (requestLock) {
      return fullRequest.isAnyResourceSet() || thumbRequest.isAnyResourceSet();
    }
  }

  @GuardedBy("requestLock")
  private boolean parentCanSetImage() {
    // With no parent, every permission check passes.
    return parent == null || parent.canSetImage(this);
  }

  @GuardedBy("requestLock")
  private boolean parentCanNotifyStatusChanged() {
    return parent == null || parent.canNotifyStatusChanged(this);
  }

  @GuardedBy("requestLock")
  private boolean parentCanNotifyCleared() {
    return parent == null || parent.canNotifyCleared(this);
  }
}
