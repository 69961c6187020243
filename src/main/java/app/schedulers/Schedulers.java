/*
 * Makes WorkerSchedulers.background the computation scheduler, so both names refer to the same
 * TaskScheduler instance.
 */
package app.schedulers;

import app.flow.TaskScheduler;

public final class Schedulers {
    public static final TaskScheduler COMPUTATION = WorkerSchedulers.background;
}
