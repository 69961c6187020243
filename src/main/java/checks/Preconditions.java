package checks;

import kotlin.jvm.internal.Intrinsics;

/**
 * Equality check, delegated to Kotlin's.
 */
public final class Preconditions {
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
