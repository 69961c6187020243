package app.config;

import androidx.appcompat.widget.g_2;

import app.reactive.Observer;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Hands each item to onNext and an error to onError; completion needs no action. Once disposed,
 * nothing more is handed on.
 */
public final class TrustConfig<T> extends AtomicReference<k1.b_2> implements Observer<T>, k1.b_2 {
    public final m1.b_2<? super T> onNext;
    public final m1.b_2<? super Throwable> onError;

    public TrustConfig(m1.b_2<? super T> onNext, m1.b_2<? super Throwable> onError) {
        this.onNext = onNext;
        this.onError = onError;
    }

    @Override
    public void c(k1.b_2 d) {
        n1.b_2.setOnce(this, d);
    }

    @Override
    public void d(T t) {
        if (n1.b_2.isDisposed(get())) {
            return;
        }
        try {
            onNext.accept(t);
        } catch (Throwable e) {
            g_2.G(e);
            get().dispose();
            b(e);
        }
    }

    @Override
    public void b(Throwable e) {
        if (n1.b_2.isDisposed(get())) {
            v1.a_2.b(e);
            return;
        }
        lazySet(n1.b_2.DISPOSED);
        try {
            onError.accept(e);
        } catch (Throwable inner) {
            g_2.G(inner);
            inner.addSuppressed(e);
            v1.a_2.b(inner);
        }
    }

    @Override
    public void a() {
        if (!n1.b_2.isDisposed(get())) {
            lazySet(n1.b_2.DISPOSED);
        }
    }

    @Override
    public void dispose() {
        n1.b_2.dispose(this);
    }
}
