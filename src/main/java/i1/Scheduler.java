package i1;

import java.util.concurrent.TimeUnit;

/**
 * Scheduler: runs tasks through workers. Each worker runs its own tasks one after another or
 * delayed; disposing a worker drops the tasks it has not run.
 */
public abstract class Scheduler {
    public abstract Worker createWorker();

    /**
     * Runs the task as soon as possible on a new worker, which is released once the task ends.
     * Disposing the returned task releases the worker before it runs.
     */
    public k1.Disposable scheduleDirect(r1.ObservableSubscribeOn.SubscribeTask<?> run, TimeUnit unit) {
        Worker worker = createWorker();
        DisposeTask task = new DisposeTask(run, worker);
        worker.schedule(task, 0L, unit);
        return task;
    }

    public abstract static class Worker implements k1.Disposable {
        public abstract k1.Disposable schedule(Runnable run, long delay, TimeUnit unit);
    }

    static final class DisposeTask implements Runnable, k1.Disposable {
        final Runnable run;
        final Worker worker;

        DisposeTask(Runnable run, Worker worker) {
            this.run = run;
            this.worker = worker;
        }

        @Override
        public void run() {
            try {
                run.run();
            } finally {
                worker.dispose();
            }
        }

        @Override
        public void dispose() {
            worker.dispose();
        }
    }
}
