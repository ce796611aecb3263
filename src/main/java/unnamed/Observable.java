package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * A small push stream: subscribe() starts it; each operator wraps the observer of the next step.
 * A stream ends once, with onComplete or onError; a mapping function that throws ends it with
 * onError.
 */
public class Observable<T> {

    private interface Source<T> {
        void subscribe(Observer<? super T> observer);
    }

    private final Source<T> source;

    private Observable(Source<T> source) {
        this.source = source;
    }

    /** Emits 0 once after the delay (timed on the main looper), then completes. */
    public static Observable<Long> timer(long delay, TimeUnit unit) {
        return new Observable<>(observer -> new Handler(Looper.getMainLooper()).postDelayed(() -> {
            observer.onNext(0L);
            observer.onComplete();
        }, unit.toMillis(delay)));
    }

    public <R> Observable<R> map(Function<? super T, ? extends R> mapper) {
        return new Observable<>(observer -> subscribe(new Observer<T>() {
            private boolean done;

            @Override
            public void onNext(T value) {
                if (done) return;
                R mapped;
                try {
                    mapped = mapper.apply(value);
                } catch (Throwable t) {
                    onError(t);
                    return;
                }
                observer.onNext(mapped);
            }

            @Override
            public void onError(Throwable t) {
                if (done) return;
                done = true;
                observer.onError(t);
            }

            @Override
            public void onComplete() {
                if (done) return;
                done = true;
                observer.onComplete();
            }
        }));
    }

    /** Calls the observer through the scheduler (e.g. Schedulers.mainThread()). */
    public Observable<T> observeOn(Executor scheduler) {
        return new Observable<>(observer -> subscribe(new Observer<T>() {
            @Override
            public void onNext(T value) {
                scheduler.execute(() -> observer.onNext(value));
            }

            @Override
            public void onError(Throwable t) {
                scheduler.execute(() -> observer.onError(t));
            }

            @Override
            public void onComplete() {
                scheduler.execute(observer::onComplete);
            }
        }));
    }

    public void subscribe(Observer<? super T> observer) {
        source.subscribe(observer);
    }
}
