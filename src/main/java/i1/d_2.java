package i1;

/**
 * The emitter side of a created stream.
 */
public interface d_2<T> {
    /**
     * Signals an error to the subscriber, or to v1.a_2.b once the subscriber is gone.
     */
    void a(Throwable error);
}
