/*
 * Moves the subscription to a source onto a scheduler. subscribeActual wraps the downstream
 * observer in SubscribeOnObserver, hands that wrapper to the downstream, then schedules a
 * SubscribeTask that subscribes the source with the wrapper from the scheduler. Signals from the
 * source pass straight through the wrapper, whose dispose releases both the upstream handle it
 * holds and the scheduled task.
 */
package r1;

import app.observable.ReactiveStream;
import app.reactive.Observer;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes to the source on the scheduler, so the source's work runs there.
 */
public class ObservableSubscribeOn<T> extends ReactiveStream<T> {
    public final ReactiveStream<T> source;
    public final i1.Scheduler scheduler;

    public ObservableSubscribeOn(ReactiveStream<T> source, i1.Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(observer);
        // Called before scheduling, so the downstream already holds a handle it can dispose before
        // the source is subscribed.
        observer.onSubscribe(parent);
        // The scheduled task's handle goes into task, so dispose reaches it as well as the
        // upstream handle.
        n1.DisposableHelper.setOnce(parent.task, scheduler.scheduleDirect(new SubscribeTask<>(parent, source), TimeUnit.NANOSECONDS));
    }

    /**
     * Passes everything on; holds the source's subscription and the scheduled subscribe task.
     */
    static final class SubscribeOnObserver<T> extends AtomicReference<k1.Disposable> implements Observer<T>, k1.Disposable {
        final Observer<? super T> downstream;
        /**
         * Holds the scheduled task's handle, while the object itself, as an AtomicReference, holds
         * the handle the source passes to onSubscribe.
         */
        final AtomicReference<k1.Disposable> task = new AtomicReference<>();

        SubscribeOnObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(k1.Disposable d) {
            n1.DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable error) {
            downstream.onError(error);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            n1.DisposableHelper.dispose(this);
            n1.DisposableHelper.dispose(task);
        }
    }

    /**
     * The task run on the scheduler: subscribes the source.
     */
    public static final class SubscribeTask<T> implements Runnable {
        final SubscribeOnObserver<T> parent;
        final ReactiveStream<T> source;

        SubscribeTask(SubscribeOnObserver<T> parent, ReactiveStream<T> source) {
            this.parent = parent;
            this.source = source;
        }

        @Override
        public void run() {
            source.subscribeObserver(parent);
        }
    }
}
