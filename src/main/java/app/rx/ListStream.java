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
        source.subscribeObserver(new a_2<>(observer));
    }

    static final class a_2<T> implements Observer<T>, k1.b_2 {
        final Observer<? super List<T>> downstream;
        List<T> items = new ArrayList<>(16);
        k1.b_2 upstream;

        a_2(Observer<? super List<T>> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void c(k1.b_2 d) {
            upstream = d;
            downstream.c(this);
        }

        @Override
        public void d(T t) {
            items.add(t);
        }

        @Override
        public void b(Throwable e) {
            items = null;
            downstream.b(e);
        }

        @Override
        public void a() {
            List<T> result = items;
            items = null;
            downstream.d(result);
            downstream.a();
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }
    }
}
