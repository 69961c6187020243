package v1;

import app.signature.HnLog;

/**
 * The hook for errors that no observer can take any more (the stream was disposed or already
 * finished).
 */
public final class ErrorHook {
    /**
     * Logs the error, then hands it to the current thread's uncaught exception handler.
     */
    public static void onError(Throwable error) {
        if (error == null) {
            error = new NullPointerException("onError called with null.");
        }
        HnLog.error("ErrorHook", "undeliverable error: " + error);
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
    }
}
