package text;

/**
 * String tests used by the socket adapters.
 */
public final class Strings {
    public static boolean startsWith(String value, String prefix) {
        return value.startsWith(prefix);
    }
}
