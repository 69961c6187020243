package m1;

/**
 * Consumer.
 */
public interface b_2<T> {
    void accept(T t) throws Exception;
}
