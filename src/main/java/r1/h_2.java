package r1;

import app.observable.ReactiveStream;
import app.reactive.Observer;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes to the source on the scheduler, so the source's work runs there.
 */
public class h_2<T> extends ReactiveStream<T> {
    public final ReactiveStream<T> source;
    public final i1.g_2 scheduler;

    public h_2(ReactiveStream<T> source, i1.g_2 scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        a_2<T> parent = new a_2<>(observer);
        observer.c(parent);
        n1.b_2.setOnce(parent.task, scheduler.c(new b_2<>(parent, source), TimeUnit.NANOSECONDS));
    }

    /**
     * Passes everything on; holds the source's subscription and the scheduled subscribe task.
     */
    static final class a_2<T> extends AtomicReference<k1.b_2> implements Observer<T>, k1.b_2 {
        final Observer<? super T> downstream;
        final AtomicReference<k1.b_2> task = new AtomicReference<>();

        a_2(Observer<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void c(k1.b_2 d) {
            n1.b_2.setOnce(this, d);
        }

        @Override
        public void d(T t) {
            downstream.d(t);
        }

        @Override
        public void b(Throwable error) {
            downstream.b(error);
        }

        @Override
        public void a() {
            downstream.a();
        }

        @Override
        public void dispose() {
            n1.b_2.dispose(this);
            n1.b_2.dispose(task);
        }
    }

    /**
     * The task run on the scheduler: subscribes the source.
     */
    public static final class b_2<T> implements Runnable {
        final a_2<T> parent;
        final ReactiveStream<T> source;

        b_2(a_2<T> parent, ReactiveStream<T> source) {
            this.parent = parent;
            this.source = source;
        }

        @Override
        public void run() {
            source.subscribeObserver(parent);
        }
    }
}
