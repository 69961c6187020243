/*
 * Joins two strings with Kotlin's Intrinsics.stringPlus; a null side becomes "null".
 */
package text;

import kotlin.jvm.internal.Intrinsics;

public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String first, String second) {
        return Intrinsics.stringPlus(first, second);
    }
}
