package app.rx;

import app.observable.ReactiveStream;
import app.reactive.Observer;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands items, error and completion to the observer on one worker of the scheduler, in order. The
 * queue is unbounded; bufferSize is only the size hint the caller checked.
 */
public final class ObserveOnStream<T> extends ReactiveStream<T> {
    public final ReactiveStream<T> source;
    public final i1.g_2 scheduler;

    public ObserveOnStream(ReactiveStream<T> source, i1.g_2 scheduler, int bufferSize) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribeObserver(new a_2<>(observer, scheduler.a()));
    }

    /**
     * The count is the work in progress: the drain is scheduled only by the call that raises it from
     * 0, and loops until every signal counted has been handed on.
     */
    static final class a_2<T> extends AtomicInteger implements Observer<T>, k1.b_2, Runnable {
        final Observer<? super T> downstream;
        final i1.g_2.b_2 worker;
        final Queue<T> queue = new ConcurrentLinkedQueue<>();
        k1.b_2 upstream;
        Throwable error;
        volatile boolean done;
        volatile boolean disposed;

        a_2(Observer<? super T> downstream, i1.g_2.b_2 worker) {
            this.downstream = downstream;
            this.worker = worker;
        }

        @Override
        public void c(k1.b_2 d) {
            upstream = d;
            downstream.c(this);
        }

        @Override
        public void d(T t) {
            if (done) {
                return;
            }
            queue.offer(t);
            schedule();
        }

        @Override
        public void b(Throwable e) {
            if (done) {
                v1.a_2.b(e);
                return;
            }
            error = e;
            done = true;
            schedule();
        }

        @Override
        public void a() {
            if (done) {
                return;
            }
            done = true;
            schedule();
        }

        @Override
        public void dispose() {
            if (!disposed) {
                disposed = true;
                upstream.dispose();
                worker.dispose();
                if (getAndIncrement() == 0) {
                    queue.clear();
                }
            }
        }

        void schedule() {
            if (getAndIncrement() == 0) {
                worker.a(this, 0L, TimeUnit.NANOSECONDS);
            }
        }

        @Override
        public void run() {
            int missed = 1;
            for (;;) {
                for (;;) {
                    if (disposed) {
                        queue.clear();
                        return;
                    }
                    boolean finished = done;
                    T item = queue.poll();
                    if (finished && (error != null || item == null)) {
                        disposed = true;
                        if (error != null) {
                            queue.clear();
                            downstream.b(error);
                        } else {
                            downstream.a();
                        }
                        worker.dispose();
                        return;
                    }
                    if (item == null) {
                        break;
                    }
                    downstream.d(item);
                }
                missed = addAndGet(-missed);
                if (missed == 0) {
                    return;
                }
            }
        }
    }
}
