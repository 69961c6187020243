/*
 * Tests one value, and test may throw a checked exception.
 */
package m1;

/**
 * Predicate.
 */
public interface Predicate<T> {
    boolean test(T t) throws Exception;
}
