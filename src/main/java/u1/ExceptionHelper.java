package u1;

public final class ExceptionHelper {
    /**
     * An Error is thrown here, a RuntimeException is returned for the caller to throw, and any other
     * Throwable is returned wrapped in a RuntimeException.
     */
    public static RuntimeException wrapOrThrow(Throwable error) {
        if (error instanceof Error) {
            throw (Error) error;
        }
        if (error instanceof RuntimeException) {
            return (RuntimeException) error;
        }
        return new RuntimeException(error);
    }
}
