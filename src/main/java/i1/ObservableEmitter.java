package i1;

/**
 * The emitter side of a created stream.
 */
public interface ObservableEmitter<T> {
    /**
     * Signals an error to the subscriber, or to v1.ErrorHook.onError once the subscriber is gone.
     */
    void onError(Throwable error);
}
