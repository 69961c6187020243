package app.rx;

import androidx.appcompat.widget.SharedHelpers;

import app.reactive.Observer;

/**
 * The part of an item operator's observer that hands the subscription, the error and the completion
 * downstream; the operator itself only handles each item.
 */
abstract class BasicObserver<T, R> implements Observer<T>, k1.Disposable {
    final Observer<? super R> downstream;
    k1.Disposable upstream;
    boolean done;

    BasicObserver(Observer<? super R> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(k1.Disposable d) {
        upstream = d;
        downstream.onSubscribe(this);
    }

    /**
     * The operator's function threw: the upstream stops and the stream ends with the error.
     */
    final void fail(Throwable e) {
        SharedHelpers.throwIfFatal(e);
        upstream.dispose();
        onError(e);
    }

    @Override
    public void onError(Throwable e) {
        if (done) {
            v1.ErrorHook.onError(e);
            return;
        }
        done = true;
        downstream.onError(e);
    }

    @Override
    public void onComplete() {
        if (!done) {
            done = true;
            downstream.onComplete();
        }
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }
}
