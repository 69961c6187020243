package app.rx;

import app.observable.ReactiveStream;

/**
 * Collects every item of the source into one list.
 */
public final class ListCollector<T> {
    public final ReactiveStream<T> source;

    public ListCollector(ReactiveStream<T> source) {
        this.source = source;
    }

    public ListStream<T> asStream() {
        return new ListStream<>(source);
    }
}
