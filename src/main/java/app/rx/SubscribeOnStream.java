/*
 * Passes a source and a scheduler unchanged to r1.ObservableSubscribeOn and adds no behaviour of
 * its own.
 */
package app.rx;

import app.observable.ReactiveStream;

public final class SubscribeOnStream<T> extends r1.ObservableSubscribeOn<T> {
    public SubscribeOnStream(ReactiveStream<T> source, i1.Scheduler scheduler) {
        super(source, scheduler);
    }
}
