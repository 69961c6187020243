package app.util;

import kotlin.jvm.internal.Intrinsics;

/**
 * Null checks, delegated to Kotlin's.
 */
public final class Preconditions {
    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }
}
