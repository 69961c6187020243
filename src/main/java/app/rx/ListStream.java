/*
 * Each subscription gets its own ListObserver. It buffers items in a fresh list and, when the
 * source completes, sends the whole list downstream as one item followed by completion.
 */
package app.rx;

import app.observable.ReactiveStream;
import app.reactive.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Emits one list of every item of the source when the source completes.
 */
public final class ListStream<T> extends ReactiveStream<List<T>> {
    public final ReactiveStream<T> source;

    public ListStream(ReactiveStream<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super List<T>> observer) {
        source.subscribeObserver(new ListObserver<>(observer));
    }

    static final class ListObserver<T> implements Observer<T>, k1.Disposable {
        final Observer<? super List<T>> downstream;
        /**
         * Starts with room for 16 items and grows as needed. It is set to null once the stream
         * ends, so the list sent downstream is not touched again.
         */
        List<T> items = new ArrayList<>(16);
        k1.Disposable upstream;

        ListObserver(Observer<? super List<T>> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(k1.Disposable d) {
            upstream = d;
            // Downstream disposes through this observer, which forwards the call to the upstream
            // subscription.
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T t) {
            items.add(t);
        }

        @Override
        public void onError(Throwable e) {
            // On error the buffered items are dropped and no partial list is sent.
            items = null;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            List<T> result = items;
            items = null;
            // A source that completes with no items still yields one item: an empty list.
            downstream.onNext(result);
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }
    }
}
