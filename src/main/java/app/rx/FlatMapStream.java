package app.rx;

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

    static final class a_2<T, R> extends BasicObserver<T, R> {
        final m1.c_2<? super T, ? extends R> mapper;

        a_2(Observer<? super R> downstream, m1.c_2<? super T, ? extends R> mapper) {
            super(downstream);
            this.mapper = mapper;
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
                fail(e);
                return;
            }
            downstream.d(value);
        }
    }
}
