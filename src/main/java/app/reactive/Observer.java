package app.reactive;

/**
 * Receives a stream: c once with the subscription, then d for each item, and at most one of b
 * (error) or a (complete).
 */
public interface Observer<T> {
    void c(k1.b_2 d);

    void d(T t);

    void b(Throwable error);

    void a();
}
