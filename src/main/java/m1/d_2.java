package m1;

/**
 * Predicate.
 */
public interface d_2<T> {
    boolean test(T t) throws Exception;
}
