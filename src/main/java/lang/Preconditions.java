package lang;

import kotlin.jvm.internal.Intrinsics;

/**
 * String and null helpers, delegated to Kotlin's.
 */
public final class Preconditions {
    /**
     * head followed by tail; callers pass the tail first.
     */
    public static String concat(Object tail, String head) {
        return Intrinsics.stringPlus(head, tail);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void checkNotNull(Object value, String name) {
        Intrinsics.checkNotNull(value, name);
    }
}
