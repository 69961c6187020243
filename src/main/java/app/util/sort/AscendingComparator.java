/*
 * Singleton comparator that orders Comparable values in natural order. Its reversed() returns the
 * DescendingComparator singleton rather than a wrapping comparator.
 */
package app.util.sort;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class AscendingComparator implements Comparator {
    public static final AscendingComparator INSTANCE = new AscendingComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        Comparable a = (Comparable) o1;
        Comparable b = (Comparable) o2;
        // Null arguments throw here before compareTo runs. Arguments that are not Comparable fail
        // earlier, at the casts above, with ClassCastException.
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        return a.compareTo(b);
    }

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        return DescendingComparator.INSTANCE;
    }
}
