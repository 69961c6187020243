package app.observable;

import android.view.View;

import androidx.appcompat.widget.g_2;

import app.operators.ObservableTimer;
import app.plugins.ErrorReporter;
import app.reactive.Observer;
import app.reactive.Scheduler;
import app.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Returns null for a null context instead of throwing; flags 3 on the shared paint combine
 * anti-aliasing and bitmap filtering.
 */
public abstract class Observable extends ReactiveStream {

    /**
     * A null observer is rejected here, so subscribeActual never receives null.
     */
    public void subscribe(Observer observer) {
        if (observer == null) {
            throw new NullPointerException("observer is null");
        }
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            // Every other failure goes to g_2.G and ErrorReporter before being rethrown in wrapped
            // form.
            g_2.G(e);
            ErrorReporter.report(e);
            // Only a NullPointerException may leave subscribe, so the real cause is wrapped
            NullPointerException nullPointerException = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            nullPointerException.initCause(e);
            throw nullPointerException;
        }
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
