package app.signature;

public final class ArgumentChecks {
    /**
     * Returns value, or throws IllegalArgumentException when it is not above 0.
     */
    public static int verifyPositive(int value, String name) {
        if (value <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + value);
        }
        return value;
    }
}
