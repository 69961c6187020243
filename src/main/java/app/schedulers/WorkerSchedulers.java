package app.schedulers;

import app.flow.TaskScheduler;

public final class WorkerSchedulers {
    /**
     * The scheduler for the app list load: blocking work and its timeouts.
     */
    public static final TaskScheduler background = new TaskScheduler();
}
