/*
 * A callback that takes one value and may throw any checked exception.
 */
package m1;

/**
 * Consumer.
 */
public interface Consumer<T> {
    void accept(T t) throws Exception;
}
