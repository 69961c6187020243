/*
 * Each subscription builds one TimeoutObserver between the source and the downstream observer. It
 * shares an item counter with timers scheduled on a worker. Each timer task carries the counter
 * value it was armed with and wins only if the counter still holds that value, so an item that
 * arrives first makes the older timer a no-op. Whichever of timeout, error or completion first
 * swaps the counter to Long.MAX_VALUE ends the source side, and a timeout then switches the
 * downstream to the fallback.
 */
package app.rx;

import app.observable.ReactiveStream;
import app.reactive.Observer;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Passes the source on until no signal comes within the timeout, counted from the subscription and
 * again after each item; then the source is disposed and the fallback feeds the same observer.
 */
public class TimeoutStream<T> extends ReactiveStream<T> {
    public final ReactiveStream<T> source;
    public final long timeout;
    public final TimeUnit unit;
    public final i1.Scheduler scheduler;
    public final ReactiveStream<? extends T> fallback;

    public TimeoutStream(ReactiveStream<T> source, long timeout, TimeUnit unit, i1.Scheduler scheduler,
            ReactiveStream<? extends T> fallback) {
        this.source = source;
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
        this.fallback = fallback;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // Each subscription gets its own worker, so all of its timers are released together when
        // the worker is disposed.
        TimeoutObserver<T> parent = new TimeoutObserver<>(observer, this, scheduler.createWorker());
        observer.onSubscribe(parent);
        // The timer is armed before the source is subscribed, so a source that sends nothing still
        // times out. Arming first also sets the timer field before onNext disposes it. Index 0
        // matches the counter's starting value.
        parent.arm(0L);
        source.subscribeObserver(parent);
    }

    /**
     * index counts the items passed on; Long.MAX_VALUE once the source ended or timed out, after
     * which later signals from the source are dropped. The reference itself holds the fallback's
     * subscription.
     */
    static final class TimeoutObserver<T> extends AtomicReference<k1.Disposable> implements Observer<T>, k1.Disposable {
        final Observer<? super T> downstream;
        final TimeoutStream<T> stream;
        final i1.Scheduler.Worker worker;
        final AtomicLong index = new AtomicLong();
        final AtomicReference<k1.Disposable> upstream = new AtomicReference<>();
        volatile k1.Disposable timer;

        TimeoutObserver(Observer<? super T> downstream, TimeoutStream<T> stream, i1.Scheduler.Worker worker) {
            this.downstream = downstream;
            this.stream = stream;
            this.worker = worker;
        }

        void arm(long idx) {
            // The task captures idx, and only that value is compared with the counter when the
            // task fires.
            timer = worker.schedule(() -> onTimeout(idx), stream.timeout, stream.unit);
        }

        void onTimeout(long idx) {
            // Example: a timer armed with 3, then one item moves index to 4; the compare from 3
            // fails and the timeout is ignored.
            if (index.compareAndSet(idx, Long.MAX_VALUE)) {
                n1.DisposableHelper.dispose(upstream);
                // The fallback reaches the same downstream through FallbackObserver, whose
                // subscription is stored in this object's own reference.
                stream.fallback.subscribeObserver(new FallbackObserver());
                worker.dispose();
            }
        }

        @Override
        public void onSubscribe(k1.Disposable d) {
            n1.DisposableHelper.setOnce(upstream, d);
        }

        @Override
        public void onNext(T t) {
            long idx = index.get();
            // The compare fails if a timeout or terminal signal took the counter in the meantime,
            // and the item is then dropped.
            if (idx == Long.MAX_VALUE || !index.compareAndSet(idx, idx + 1)) {
                return;
            }
            // The old timer is cancelled first so it cannot fire while the downstream handles the
            // item. If it has already fired, its stale idx fails the compare.
            timer.dispose();
            downstream.onNext(t);
            arm(idx + 1);
        }

        @Override
        public void onError(Throwable e) {
            // A second terminal signal, or one that comes after a timeout, goes to the global
            // error hook instead of the downstream.
            if (index.getAndSet(Long.MAX_VALUE) == Long.MAX_VALUE) {
                v1.ErrorHook.onError(e);
                return;
            }
            worker.dispose();
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            // A completion that comes after the end or a timeout is dropped silently.
            if (index.getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
                worker.dispose();
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            n1.DisposableHelper.dispose(upstream);
            // This object is itself the holder of the fallback's subscription, so disposing it
            // cancels the fallback as well.
            n1.DisposableHelper.dispose(this);
            worker.dispose();
        }

        /**
         * Feeds the fallback's signals to the same observer.
         */
        final class FallbackObserver implements Observer<T> {
            @Override
            public void onSubscribe(k1.Disposable d) {
                // If dispose already ran, setOnce finds DISPOSED and disposes the fallback's
                // subscription at once.
                n1.DisposableHelper.setOnce(TimeoutObserver.this, d);
            }

            @Override
            public void onNext(T t) {
                downstream.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                downstream.onError(e);
            }

            @Override
            public void onComplete() {
                downstream.onComplete();
            }
        }
    }
}
