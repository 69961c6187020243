package app.flow;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * For blocking work (disk, network): tasks run on a cached pool of threads, so a long task never
 * holds back another one, and a delayed task (a timeout) fires on time while others still run.
 */
public class TaskScheduler extends scheduling.Scheduler {
    final ExecutorService pool = Executors.newCachedThreadPool(threads("bg-"));
    /**
     * Only waits for delayed tasks to fall due and hands them to the pool.
     */
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(threads("bg-timer-"));

    static ThreadFactory threads(String prefix) {
        AtomicInteger count = new AtomicInteger();
        return run -> {
            Thread thread = new Thread(run, prefix + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }

    @Override
    public Worker createWorker() {
        return new Worker(this);
    }

    /**
     * Disposing a worker cancels every task it has not run; a task already running is not
     * interrupted.
     */
    static final class Worker extends i1.Scheduler.Worker {
        final TaskScheduler scheduler;
        final Set<Task> tasks = ConcurrentHashMap.newKeySet();
        volatile boolean disposed;

        Worker(TaskScheduler scheduler) {
            this.scheduler = scheduler;
        }

        @Override
        public k1.Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            if (disposed) {
                return n1.EmptyDisposable.INSTANCE;
            }
            Task task = new Task(run, this);
            tasks.add(task);
            if (delay <= 0) {
                task.future = scheduler.pool.submit(task);
            } else {
                task.future = scheduler.timer.schedule(task::start, delay, unit);
            }
            // A dispose() that raced with this call may have missed the new task.
            if (disposed) {
                task.dispose();
            }
            return task;
        }

        @Override
        public void dispose() {
            disposed = true;
            for (Task task : tasks) {
                task.dispose();
            }
        }
    }

    static final class Task implements Runnable, k1.Disposable {
        final Runnable run;
        final Worker worker;
        volatile Future<?> future;
        volatile boolean disposed;

        Task(Runnable run, Worker worker) {
            this.run = run;
            this.worker = worker;
        }

        /**
         * Runs on the timer thread when the delay is over.
         */
        void start() {
            if (!disposed) {
                future = worker.scheduler.pool.submit(this);
                if (disposed) {
                    future.cancel(false);
                }
            }
        }

        @Override
        public void run() {
            try {
                if (!disposed) {
                    run.run();
                }
            } catch (Throwable t) {
                v1.ErrorHook.onError(t);
            } finally {
                worker.tasks.remove(this);
            }
        }

        @Override
        public void dispose() {
            disposed = true;
            Future<?> current = future;
            if (current != null) {
                current.cancel(false);
            }
            worker.tasks.remove(this);
        }
    }
}
