package app.operators;

import app.observable.Observable;
import app.reactive.Scheduler;
import app.rx.TimeoutStream;

import java.util.concurrent.TimeUnit;

/**
 * Mirrors source, switching to other when no item comes within the timeout.
 */
public final class ObservableTimer<T> extends TimeoutStream<T> {
    public ObservableTimer(Observable source, long timeout, TimeUnit unit, Scheduler scheduler, Observable other) {
        super(source, timeout, unit, scheduler, other);
    }
}
