package i1;

/**
 * The source of a created stream: called once per subscriber with that subscriber's emitter.
 */
public interface ObservableOnSubscribe<T> {
    void subscribe(r1.ObservableCreate.CreateEmitter<T> emitter) throws Exception;
}
