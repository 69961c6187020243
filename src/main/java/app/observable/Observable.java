package app.observable;

import android.view.View;

import app.operators.ObservableTimer;
import app.reactive.Observer;
import app.reactive.Scheduler;
import app.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * A stream that observers subscribe to; timer builds a timed stream on top of it.
 */
public abstract class Observable extends ReactiveStream {

    /**
     * A null observer is rejected here, so subscribeActual never receives null.
     */
    public void subscribe(Observer observer) {
        // The same rules as every stream: every other failure goes to SharedHelpers.throwIfFatal and
        // the error hook, and only a NullPointerException leaves, wrapping the real cause.
        subscribeObserver(observer);
    }

    public abstract void subscribeActual(Observer observer);

    /**
     * Always runs on the computation scheduler; a null timeUnit fails here, before any timer is
     * built.
     */
    public ObservableTimer timer(long delay, TimeUnit timeUnit, Observable other) {
        Scheduler scheduler = Schedulers.COMPUTATION;
        Objects.requireNonNull(timeUnit, "timeUnit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        return new ObservableTimer(this, delay, timeUnit, scheduler, other);
    }

    public abstract boolean isDisposed();

    public abstract List filter(String query, List list);

    public abstract View findView(int id);
}
