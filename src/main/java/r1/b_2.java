package r1;

import androidx.appcompat.widget.g_2;

import app.observable.ReactiveStream;
import app.reactive.Observer;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A stream made by a source that pushes items into an emitter, once for each subscriber.
 */
public class b_2<T> extends ReactiveStream<T> {
    public final i1.e_2<T> source;

    public b_2(i1.e_2<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        a_2<T> emitter = new a_2<>(observer);
        observer.c(emitter);
        try {
            source.a(emitter);
        } catch (Throwable t) {
            g_2.G(t);
            emitter.a(t);
        }
    }

    /**
     * The emitter. The source calls a.d(item) and a.a() itself, checking n1.b_2.isDisposed(get())
     * first; the value held is n1.b_2.DISPOSED once the subscriber is gone.
     */
    public static final class a_2<T> extends AtomicReference<k1.b_2> implements i1.d_2<T>, k1.b_2 {
        public final Observer<? super T> a;

        public a_2(Observer<? super T> observer) {
            this.a = observer;
        }

        @Override
        public void a(Throwable error) {
            if (error == null) {
                error = new NullPointerException("onError called with null.");
            }
            if (n1.b_2.isDisposed(get())) {
                v1.a_2.b(error);
                return;
            }
            try {
                a.b(error);
            } finally {
                dispose();
            }
        }

        @Override
        public void dispose() {
            n1.b_2.dispose(this);
        }
    }
}
