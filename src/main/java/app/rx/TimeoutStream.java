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
    public final i1.g_2 scheduler;
    public final ReactiveStream<? extends T> fallback;

    public TimeoutStream(ReactiveStream<T> source, long timeout, TimeUnit unit, i1.g_2 scheduler,
            ReactiveStream<? extends T> fallback) {
        this.source = source;
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
        this.fallback = fallback;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        a_2<T> parent = new a_2<>(observer, this, scheduler.a());
        observer.c(parent);
        parent.arm(0L);
        source.subscribeObserver(parent);
    }

    /**
     * index counts the items passed on; Long.MAX_VALUE once the source ended or timed out, after
     * which later signals from the source are dropped. The reference itself holds the fallback's
     * subscription.
     */
    static final class a_2<T> extends AtomicReference<k1.b_2> implements Observer<T>, k1.b_2 {
        final Observer<? super T> downstream;
        final TimeoutStream<T> stream;
        final i1.g_2.b_2 worker;
        final AtomicLong index = new AtomicLong();
        final AtomicReference<k1.b_2> upstream = new AtomicReference<>();
        volatile k1.b_2 timer;

        a_2(Observer<? super T> downstream, TimeoutStream<T> stream, i1.g_2.b_2 worker) {
            this.downstream = downstream;
            this.stream = stream;
            this.worker = worker;
        }

        void arm(long idx) {
            timer = worker.a(() -> onTimeout(idx), stream.timeout, stream.unit);
        }

        void onTimeout(long idx) {
            if (index.compareAndSet(idx, Long.MAX_VALUE)) {
                n1.b_2.dispose(upstream);
                stream.fallback.subscribeObserver(new FallbackObserver());
                worker.dispose();
            }
        }

        @Override
        public void c(k1.b_2 d) {
            n1.b_2.setOnce(upstream, d);
        }

        @Override
        public void d(T t) {
            long idx = index.get();
            if (idx == Long.MAX_VALUE || !index.compareAndSet(idx, idx + 1)) {
                return;
            }
            timer.dispose();
            downstream.d(t);
            arm(idx + 1);
        }

        @Override
        public void b(Throwable e) {
            if (index.getAndSet(Long.MAX_VALUE) == Long.MAX_VALUE) {
                v1.a_2.b(e);
                return;
            }
            worker.dispose();
            downstream.b(e);
        }

        @Override
        public void a() {
            if (index.getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
                worker.dispose();
                downstream.a();
            }
        }

        @Override
        public void dispose() {
            n1.b_2.dispose(upstream);
            n1.b_2.dispose(this);
            worker.dispose();
        }

        /**
         * Feeds the fallback's signals to the same observer.
         */
        final class FallbackObserver implements Observer<T> {
            @Override
            public void c(k1.b_2 d) {
                n1.b_2.setOnce(a_2.this, d);
            }

            @Override
            public void d(T t) {
                downstream.d(t);
            }

            @Override
            public void b(Throwable e) {
                downstream.b(e);
            }

            @Override
            public void a() {
                downstream.a();
            }
        }
    }
}
