package app.rx;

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

    static final class a_2<T> extends BasicObserver<T, T> {
        final m1.d_2<? super T> predicate;

        a_2(Observer<? super T> downstream, m1.d_2<? super T> predicate) {
            super(downstream);
            this.predicate = predicate;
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
                fail(e);
                return;
            }
            if (accepted) {
                downstream.d(t);
            }
        }
    }
}
