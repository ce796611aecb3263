package unnamed;

/**
 * Receives the values of an {@link Observable}: any number of onNext, then either onComplete or
 * onError.
 */
public interface Observer<T> {
    void onNext(T value);

    void onError(Throwable t);

    void onComplete();
}
