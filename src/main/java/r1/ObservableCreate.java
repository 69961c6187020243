package r1;

import androidx.appcompat.widget.SharedHelpers;

import app.observable.ReactiveStream;
import app.reactive.Observer;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A stream made by a source that pushes items into an emitter, once for each subscriber.
 */
public class ObservableCreate<T> extends ReactiveStream<T> {
    public final i1.ObservableOnSubscribe<T> source;

    public ObservableCreate(i1.ObservableOnSubscribe<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        CreateEmitter<T> emitter = new CreateEmitter<>(observer);
        observer.onSubscribe(emitter);
        try {
            source.subscribe(emitter);
        } catch (Throwable t) {
            SharedHelpers.throwIfFatal(t);
            emitter.onError(t);
        }
    }

    /**
     * The emitter. The source calls observer.onNext(item) and observer.onComplete() itself, checking n1.DisposableHelper.isDisposed(get())
     * first; the value held is n1.DisposableHelper.DISPOSED once the subscriber is gone.
     */
    public static final class CreateEmitter<T> extends AtomicReference<k1.Disposable> implements i1.ObservableEmitter<T>, k1.Disposable {
        public final Observer<? super T> observer;

        public CreateEmitter(Observer<? super T> observer) {
            this.observer = observer;
        }

        @Override
        public void onError(Throwable error) {
            if (error == null) {
                error = new NullPointerException("onError called with null.");
            }
            if (n1.DisposableHelper.isDisposed(get())) {
                v1.ErrorHook.onError(error);
                return;
            }
            try {
                observer.onError(error);
            } finally {
                dispose();
            }
        }

        @Override
        public void dispose() {
            n1.DisposableHelper.dispose(this);
        }
    }
}
