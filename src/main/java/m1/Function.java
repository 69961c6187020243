/*
 * Maps one value to a result, and apply may throw a checked exception.
 */
package m1;

/**
 * Function.
 */
public interface Function<T, R> {
    R apply(T t) throws Exception;
}
