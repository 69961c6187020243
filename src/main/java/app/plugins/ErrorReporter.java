package app.plugins;

/**
 * Reports errors that no observer can take.
 */
public final class ErrorReporter {
    public static void report(Throwable error) {
        v1.a_2.b(error);
    }
}
