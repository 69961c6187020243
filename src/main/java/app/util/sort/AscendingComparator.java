package app.util.sort;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Natural-order comparator; null arguments are rejected by the Intrinsics checks. reversed returns
 * the shared descending instance rather than wrapping this one.
 */
public final class AscendingComparator implements Comparator {
    public static final AscendingComparator INSTANCE = new AscendingComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        Comparable comparable = (Comparable) obj;
        Comparable comparable2 = (Comparable) obj2;
        Intrinsics.checkNotNullParameter(comparable, "a");
        Intrinsics.checkNotNullParameter(comparable2, "b");
        return comparable.compareTo(comparable2);
    }

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        return DescendingComparator.INSTANCE;
    }
}
