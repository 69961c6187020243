package app.rx;

import androidx.appcompat.widget.g_2;

import app.observable.ReactiveStream;
import app.reactive.Observer;

/**
 * Passes on mapper.apply(item) for each item. A mapper that throws or returns null ends the stream
 * with an error.
 */
public final class FlatMapStream<T, R> extends ReactiveStream<R> {
    public final ReactiveStream<T> source;
    public final m1.c_2<? super T, ? extends R> mapper;

    public FlatMapStream(ReactiveStream<T> source, m1.c_2<? super T, ? extends R> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Observer<? super R> observer) {
        source.subscribeObserver(new a_2<T, R>(observer, mapper));
    }

    static final class a_2<T, R> implements Observer<T>, k1.b_2 {
        final Observer<? super R> downstream;
        final m1.c_2<? super T, ? extends R> mapper;
        k1.b_2 upstream;
        boolean done;

        a_2(Observer<? super R> downstream, m1.c_2<? super T, ? extends R> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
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
            R value;
            try {
                value = mapper.apply(t);
                if (value == null) {
                    throw new NullPointerException("The mapper function returned a null value.");
                }
            } catch (Throwable e) {
                g_2.G(e);
                upstream.dispose();
                b(e);
                return;
            }
            downstream.d(value);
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
