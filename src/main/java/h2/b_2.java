package h2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Argument checks, delegated to Kotlin's.
 */
public final class b_2 {
    public static void e(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
