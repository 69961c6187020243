package app.reactive;

/**
 * Receives a stream: onSubscribe once with the subscription, then onNext for each item, and at most
 * one of onError or onComplete.
 */
public interface Observer<T> {
    void onSubscribe(k1.Disposable d);

    void onNext(T t);

    void onError(Throwable error);

    void onComplete();
}
