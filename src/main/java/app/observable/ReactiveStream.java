package app.observable;

import androidx.appcompat.widget.SharedHelpers;

import app.reactive.Observer;
import app.rx.TimeoutStream;
import app.schedulers.WorkerSchedulers;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * A stream of items that starts anew for each observer subscribed to it.
 */
public abstract class ReactiveStream<T> {

    /**
     * A null observer is rejected here, so subscribeActual never receives null. Any failure other
     * than a NullPointerException goes to SharedHelpers.throwIfFatal and v1.ErrorHook.onError, and leaves wrapped in one.
     */
    public final void subscribeObserver(Observer<? super T> observer) {
        if (observer == null) {
            throw new NullPointerException("observer is null");
        }
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            SharedHelpers.throwIfFatal(e);
            v1.ErrorHook.onError(e);
            NullPointerException wrapped = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            wrapped.initCause(e);
            throw wrapped;
        }
    }

    public abstract void subscribeActual(Observer<? super T> observer);

    /**
     * If no item (or end) comes within the timeout, counted from the subscription and again after
     * each item, this stream is disposed and other takes its place. The timer runs on the background
     * scheduler.
     */
    public final TimeoutStream<T> timeoutOrFallback(long timeout, TimeUnit unit, ReactiveStream<? extends T> other) {
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(other, "other is null");
        return new TimeoutStream<>(this, timeout, unit, WorkerSchedulers.background, other);
    }
}
