/*
 * Turns two callbacks into an observer that is also its own disposable. The AtomicReference holds
 * the upstream subscription, and a terminal signal swaps it for n1.DisposableHelper.DISPOSED.
 * After that, onNext ignores items and any further error goes to v1.ErrorHook.onError.
 */
package app.config;

import androidx.appcompat.widget.SharedHelpers;

import app.reactive.Observer;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Hands each item to onNext and an error to onError; completion needs no action. Once disposed,
 * nothing more is handed on.
 */
public final class LambdaObserver<T> extends AtomicReference<k1.Disposable> implements Observer<T>, k1.Disposable {
    public final m1.Consumer<? super T> onNext;
    public final m1.Consumer<? super Throwable> onError;

    public LambdaObserver(m1.Consumer<? super T> onNext, m1.Consumer<? super Throwable> onError) {
        this.onNext = onNext;
        this.onError = onError;
    }

    @Override
    public void onSubscribe(k1.Disposable d) {
        n1.DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onNext(T t) {
        if (n1.DisposableHelper.isDisposed(get())) {
            return;
        }
        // If the item callback throws a non-fatal error, the upstream is disposed and the error
        // goes through onError, so one failing item ends the stream.
        try {
            onNext.accept(t);
        } catch (Throwable e) {
            SharedHelpers.throwIfFatal(e);
            get().dispose();
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (n1.DisposableHelper.isDisposed(get())) {
            v1.ErrorHook.onError(e);
            return;
        }
        // The state is marked disposed before the callback runs, so a second error arriving later
        // goes to the hook instead of the callback.
        lazySet(n1.DisposableHelper.DISPOSED);
        try {
            onError.accept(e);
        } catch (Throwable inner) {
            SharedHelpers.throwIfFatal(inner);
            // The original error is attached to the callback's own error as suppressed, so both
            // reach v1.ErrorHook.onError together.
            inner.addSuppressed(e);
            v1.ErrorHook.onError(inner);
        }
    }

    @Override
    public void onComplete() {
        if (!n1.DisposableHelper.isDisposed(get())) {
            lazySet(n1.DisposableHelper.DISPOSED);
        }
    }

    @Override
    public void dispose() {
        n1.DisposableHelper.dispose(this);
    }
}
