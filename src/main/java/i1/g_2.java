package i1;

import java.util.concurrent.TimeUnit;

/**
 * Scheduler: runs tasks through workers. Each worker runs its own tasks one after another or
 * delayed; disposing a worker drops the tasks it has not run.
 */
public abstract class g_2 {
    public abstract b_2 a();

    /**
     * Runs the task as soon as possible on a new worker, which is released once the task ends.
     * Disposing the returned task releases the worker before it runs.
     */
    public k1.b_2 c(r1.h_2.b_2<?> run, TimeUnit unit) {
        b_2 worker = a();
        a_2 task = new a_2(run, worker);
        worker.a(task, 0L, unit);
        return task;
    }

    public abstract static class b_2 implements k1.b_2 {
        public abstract k1.b_2 a(Runnable run, long delay, TimeUnit unit);
    }

    static final class a_2 implements Runnable, k1.b_2 {
        final Runnable run;
        final b_2 worker;

        a_2(Runnable run, b_2 worker) {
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
