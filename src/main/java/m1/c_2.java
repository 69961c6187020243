package m1;

/**
 * Function.
 */
public interface c_2<T, R> {
    R apply(T t) throws Exception;
}
