package app.rx;

import app.observable.ReactiveStream;

public final class SubscribeOnStream<T> extends r1.h_2<T> {
    public SubscribeOnStream(ReactiveStream<T> source, i1.g_2 scheduler) {
        super(source, scheduler);
    }
}
