package app.rx;

import androidx.appcompat.widget.g_2;

import app.reactive.Observer;

/**
 * The part of an item operator's observer that hands the subscription, the error and the completion
 * downstream; the operator itself only handles each item.
 */
abstract class BasicObserver<T, R> implements Observer<T>, k1.b_2 {
    final Observer<? super R> downstream;
    k1.b_2 upstream;
    boolean done;

    BasicObserver(Observer<? super R> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void c(k1.b_2 d) {
        upstream = d;
        downstream.c(this);
    }

    /**
     * The operator's function threw: the upstream stops and the stream ends with the error.
     */
    final void fail(Throwable e) {
        g_2.G(e);
        upstream.dispose();
        b(e);
    }

    @Override
    public void b(Throwable e) {
        if (done) {
            v1.a_2.b(e);
            return;
        }
        done = true;
        downstream.b(e);
    }

    @Override
    public void a() {
        if (!done) {
            done = true;
            downstream.a();
        }
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }
}
