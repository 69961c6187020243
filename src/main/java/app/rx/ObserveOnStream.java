/*
 * Each subscription creates one worker from the scheduler and an ObserveOnObserver. Upstream
 * signals only enqueue an item or set done and error, then schedule the observer's run on that
 * worker. The run drains the queue and signals downstream. Because the work count lets only one
 * drain run at a time, downstream calls never overlap and keep upstream order.
 */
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
    public final i1.Scheduler scheduler;

    public ObserveOnStream(ReactiveStream<T> source, i1.Scheduler scheduler, int bufferSize) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribeObserver(new ObserveOnObserver<>(observer, scheduler.createWorker()));
    }

    /**
     * The count is the work in progress: the drain is scheduled only by the call that raises it from
     * 0, and loops until every signal counted has been handed on.
     */
    static final class ObserveOnObserver<T> extends AtomicInteger implements Observer<T>, k1.Disposable, Runnable {
        final Observer<? super T> downstream;
        final i1.Scheduler.Worker worker;
        final Queue<T> queue = new ConcurrentLinkedQueue<>();
        k1.Disposable upstream;
        Throwable error;
        volatile boolean done;
        volatile boolean disposed;

        ObserveOnObserver(Observer<? super T> downstream, i1.Scheduler.Worker worker) {
            this.downstream = downstream;
            this.worker = worker;
        }

        @Override
        public void onSubscribe(k1.Disposable d) {
            upstream = d;
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            queue.offer(t);
            schedule();
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                v1.ErrorHook.onError(e);
                return;
            }
            // error is a plain field written before the volatile done, so a drain that reads done
            // as true also sees the error.
            error = e;
            done = true;
            schedule();
        }

        @Override
        public void onComplete() {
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
                // The queue is cleared here only if no drain is running; otherwise the running
                // drain sees disposed and clears it. The count is never lowered again afterwards,
                // so no later schedule starts a drain.
                if (getAndIncrement() == 0) {
                    queue.clear();
                }
            }
        }

        void schedule() {
            // Only the call that moves the count from 0 to 1 schedules the drain; others just
            // raise the count for the running drain to pick up. For example, three onNext calls
            // during a drain raise it from 1 to 4 and schedule nothing.
            if (getAndIncrement() == 0) {
                worker.schedule(this, 0L, TimeUnit.NANOSECONDS);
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
                    // done is read before polling. Otherwise a last item and done could both
                    // arrive between an empty poll and the read, and completion would go out
                    // before that item.
                    boolean finished = done;
                    T item = queue.poll();
                    // An error ends the stream at once and drops queued items, while completion
                    // waits until the queue is empty.
                    if (finished && (error != null || item == null)) {
                        // Setting disposed stops any later drain pass, and a later dispose call
                        // then does nothing.
                        disposed = true;
                        if (error != null) {
                            queue.clear();
                            downstream.onError(error);
                        } else {
                            downstream.onComplete();
                        }
                        worker.dispose();
                        return;
                    }
                    if (item == null) {
                        break;
                    }
                    downstream.onNext(item);
                }
                // Subtracts the signals this pass accounted for; a nonzero result means more
                // arrived meanwhile, so the loop runs again. For example, a count of 4 with missed
                // 1 leaves 3, and the next pass subtracts 3 to reach 0.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    return;
                }
            }
        }
    }
}
