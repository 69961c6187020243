/*
 * Scheduler that runs tasks by posting them as messages to one Android Handler, so they execute on
 * that handler's looper thread. Each task is wrapped in a ScheduledRunnable, which reports
 * failures to an error hook and can be cancelled by removing its callback. Workers tag every
 * message with themselves, so dispose can drop all their pending tasks at once.
 */
package app.scheduler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import i1.Scheduler;

import java.util.concurrent.TimeUnit;

public final class HandlerScheduler extends Scheduler {
    public final Handler handler;
    /**
     * The only constructor sets this to false, so messages are never marked asynchronous.
     */
    public final boolean async;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
        this.async = false;
    }

    @Override
    public Scheduler.Worker createWorker() {
        return new HandlerScheduler.HandlerWorker(handler, async);
    }

    @SuppressLint("NewApi")
    @Override
    public k1.Disposable scheduleDirect(r1.ObservableSubscribeOn.SubscribeTask run, TimeUnit unit) {
        if (unit == null) throw new NullPointerException("unit == null");

        ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
        Message message = Message.obtain(handler, scheduled);
        if (async) {
            message.setAsynchronous(true);
        }
        // unit.toMillis(0) is always 0, so direct tasks are posted with no delay whatever unit is
        // passed.
        handler.sendMessageDelayed(message, unit.toMillis(0));
        return scheduled;
    }

    public static final class ScheduledRunnable implements Runnable, k1.Disposable {
        public final Handler handler;
        public final Runnable runnable;

        public ScheduledRunnable(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        @Override public void dispose() {
            // Removes only pending posts of this runnable; a run already in progress is not
            // interrupted.
            handler.removeCallbacks(this);
        }

        @Override public void run() {
            try {
                runnable.run();
            } catch (Throwable t) {
                // Throwables from the task go to v1.ErrorHook.onError instead of escaping into the looper.
                v1.ErrorHook.onError(t);
            }
        }
    }

    public static final class HandlerWorker extends Scheduler.Worker {
        public final Handler handler;
        public final boolean async;

        /**
         * Volatile, so a dispose on one thread is seen by schedule calls on other threads.
         */
        public volatile boolean disposed;

        public HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @SuppressLint("NewApi")
        @Override
        public k1.Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            if (run == null) throw new NullPointerException("run == null");
            if (unit == null) throw new NullPointerException("unit == null");
            if (disposed) {
                return n1.EmptyDisposable.INSTANCE;
            }

            ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
            Message message = Message.obtain(handler, scheduled);
            // Sets the worker as the message token, which removeCallbacksAndMessages(this) in
            // dispose matches to remove every pending task of this worker.
            message.obj = this;
            if (async) {
                message.setAsynchronous(true);
            }

            // The delay is converted to milliseconds, so finer units are truncated, e.g. 1500
            // microseconds becomes 1 ms.
            handler.sendMessageDelayed(message, unit.toMillis(delay));

            // Re-check disposed state for removing in case we were racing a call to dispose().
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return n1.EmptyDisposable.INSTANCE;
            }

            return scheduled;
        }

        @Override public void dispose() {
            disposed = true;
            handler.removeCallbacksAndMessages(this /* token */);
        }

    }
}
