package app.rx;

public final class CallableStream<T> extends r1.b_2<T> {
    public CallableStream(i1.e_2<T> source) {
        super(source);
    }
}
