package plugins;

import java.util.concurrent.Callable;

import scheduling.Scheduler;

/**
 * Builds the shared schedulers.
 */
public final class ErrorReporter {
    /**
     * The scheduler the factory gives; a null result or a failing factory throws.
     */
    public static Scheduler initScheduler(Callable<Scheduler> factory) {
        try {
            Scheduler scheduler = factory.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable result can't be null");
            }
            return scheduler;
        } catch (Throwable thrown) {
            throw u1.ExceptionHelper.wrapOrThrow(thrown);
        }
    }
}
