/*
 * Each subscription wraps the observer in a FilterObserver and subscribes that to the source. The
 * subscription, error and completion pass through BasicObserver, and onNext tests each item.
 */
package app.rx;

import app.observable.ReactiveStream;
import app.reactive.Observer;

/**
 * Passes on only the items the predicate accepts. A predicate that throws ends the stream with its
 * error.
 */
public final class FilterStream<T> extends ReactiveStream<T> {
    public final ReactiveStream<T> source;
    public final m1.Predicate<? super T> predicate;

    public FilterStream(ReactiveStream<T> source, m1.Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribeObserver(new FilterObserver<>(observer, predicate));
    }

    static final class FilterObserver<T> extends BasicObserver<T, T> {
        final m1.Predicate<? super T> predicate;

        FilterObserver(Observer<? super T> downstream, m1.Predicate<? super T> predicate) {
            super(downstream);
            this.predicate = predicate;
        }

        @Override
        public void onNext(T t) {
            // Once the predicate has failed, done is set, so items the upstream still sends are
            // dropped.
            if (done) {
                return;
            }
            boolean accepted;
            try {
                accepted = predicate.test(t);
            } catch (Throwable e) {
                fail(e);
                // Returning here means the item is neither tested again nor passed on after the
                // failure.
                return;
            }
            // A rejected item is dropped with no signal downstream.
            if (accepted) {
                downstream.onNext(t);
            }
        }
    }
}
