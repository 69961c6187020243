package app.applist;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @Description: Task executor class.
 * Configure parameters in the order: thread pool core capacity
 * -> maximum number of threads, number of idle threads surviving time,
 * time unit, buffer queue of all submitted tasks, When the number of
 * threads reached the 'corePoolSize' value, tasks will be stored in
 * queue, holding the thread object we used to create threads,
 * policy when exceed the maximum pool fetch
 */
public final class TaskExecutor {
    /**
     * Rebuilt on the next execute once it is null, shut down or terminated.
     */
    public ThreadPoolExecutor executor;

    /**
     * core capacity
     */
    public final int corePoolSize = 5;
    /**
     * maximum number of threads
     */
    public final int maxPoolSize = 5;

    /**
     * executes the command
     */
    public final void execute(Runnable command) {
        // Creation and submission share one lock, so concurrent first calls cannot build two
        // pools.
        synchronized (TaskExecutor.class) {
            if (executor == null || executor.isShutdown() || executor.isTerminated()) {
                // Core and max are both 5 with an unbounded queue. At most five threads run and
                // extra tasks wait. Tasks are dropped silently only when the pool rejects them.
                executor =
                        new ThreadPoolExecutor(corePoolSize,
                                maxPoolSize,
                                3000L,
                                TimeUnit.MILLISECONDS,
                                new LinkedBlockingDeque<Runnable>(),
                                Executors.defaultThreadFactory(),
                                new ThreadPoolExecutor.DiscardPolicy());
            }
            executor.execute(command);
        }
    }
}
