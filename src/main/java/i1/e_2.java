package i1;

/**
 * The source of a created stream: called once per subscriber with that subscriber's emitter.
 */
public interface e_2<T> {
    void a(r1.b_2.a_2<T> emitter) throws Exception;
}
