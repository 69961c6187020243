package schedulers;

/**
 * Read to load this class; a blank final, so the read is not inlined at compile time.
 */
public final class InlineScheduler {
    public static final int MARKER;

    static {
        MARKER = 0;
    }
}
