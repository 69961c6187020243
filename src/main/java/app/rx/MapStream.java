/*
 * Each subscription wraps the observer in a MapObserver subscribed to the source. BasicObserver
 * forwards the subscription, error and completion, and onNext maps each item.
 */
package app.rx;

import app.observable.ReactiveStream;
import app.reactive.Observer;

/**
 * Passes on mapper.apply(item) for each item. A mapper that throws or returns null ends the stream
 * with an error.
 */
public final class MapStream<T, R> extends ReactiveStream<R> {
    public final ReactiveStream<T> source;
    public final m1.Function<? super T, ? extends R> mapper;

    public MapStream(ReactiveStream<T> source, m1.Function<? super T, ? extends R> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Observer<? super R> observer) {
        source.subscribeObserver(new MapObserver<T, R>(observer, mapper));
    }

    static final class MapObserver<T, R> extends BasicObserver<T, R> {
        final m1.Function<? super T, ? extends R> mapper;

        MapObserver(Observer<? super R> downstream, m1.Function<? super T, ? extends R> mapper) {
            super(downstream);
            this.mapper = mapper;
        }

        @Override
        public void onNext(T t) {
            // Once the mapper has failed, done is set and later upstream items are ignored.
            if (done) {
                return;
            }
            R value;
            try {
                value = mapper.apply(t);
                // A null result is turned into a NullPointerException, so it takes the same
                // failure path as a mapper that throws.
                if (value == null) {
                    throw new NullPointerException("The mapper function returned a null value.");
                }
            } catch (Throwable e) {
                fail(e);
                // fail has already ended the stream, so returning here keeps anything from being
                // emitted for this item.
                return;
            }
            downstream.onNext(value);
        }
    }
}
