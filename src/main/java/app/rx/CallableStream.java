/*
 * Stream built from an i1.ObservableOnSubscribe source; all behaviour comes from
 * r1.ObservableCreate.
 */
package app.rx;

public final class CallableStream<T> extends r1.ObservableCreate<T> {
    public CallableStream(i1.ObservableOnSubscribe<T> source) {
        super(source);
    }
}
