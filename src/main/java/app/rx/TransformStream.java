package app.rx;

import androidx.appcompat.widget.g_2;

import app.observable.ReactiveStream;
import app.reactive.Observer;

/**
 * Passes on only the items the predicate accepts. A predicate that throws ends the stream with its
 * error.
 */
public final class TransformStream<T> extends ReactiveStream<T> {
    public final ReactiveStream<T> source;
    public final m1.d_2<? super T> predicate;

    public TransformStream(ReactiveStream<T> source, m1.d_2<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribeObserver(new a_2<>(observer, predicate));
    }

    static final class a_2<T> implements Observer<T>, k1.b_2 {
        final Observer<? super T> downstream;
        final m1.d_2<? super T> predicate;
        k1.b_2 upstream;
        boolean done;

        a_2(Observer<? super T> downstream, m1.d_2<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public void c(k1.b_2 d) {
            upstream = d;
            downstream.c(this);
        }

        @Override
        public void d(T t) {
            if (done) {
                return;
            }
            boolean accepted;
            try {
                accepted = predicate.test(t);
            } catch (Throwable e) {
                g_2.G(e);
                upstream.dispose();
                b(e);
                return;
            }
            if (accepted) {
                downstream.d(t);
            }
        }

        @Override
        public void b(Throwable e) {
            if (done) {
                v1.a_2.b(e);
                return;
            }
            done = true;
            downstream.b(e);
        }

        @Override
        public void a() {
            if (!done) {
                done = true;
                downstream.a();
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }
    }
}
