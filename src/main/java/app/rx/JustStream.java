/*
 * The disposable given to onSubscribe only sets a flag, and each later step checks it. An observer
 * that disposes in onSubscribe gets nothing, and one that disposes in onNext gets no completion.
 */
package app.rx;

import app.observable.ReactiveStream;
import app.reactive.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Emits the one value, then completes, unless disposed first.
 */
public final class JustStream<T> extends ReactiveStream<T> {
    public final T value;

    public JustStream(T value) {
        this.value = value;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        AtomicBoolean disposed = new AtomicBoolean();
        observer.onSubscribe(() -> disposed.set(true));
        if (!disposed.get()) {
            observer.onNext(value);
            if (!disposed.get()) {
                observer.onComplete();
            }
        }
    }
}
