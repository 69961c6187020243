/*
 * Forwards each consumed ResolveInfo to a reactive emitter; AppListLoader.subscribe() uses it to
 * emit the removable apps. A null item becomes onError, and a non-null item reaches the observer's
 * onNext only while the emitter is not disposed. Both kind values run the same steps.
 */
package app.applist;

import android.content.pm.ResolveInfo;

import i1.ObservableEmitter;
import r1.ObservableCreate;

import java.util.function.Consumer;

public final class PackageResultConsumer implements Consumer {

    /**
     * The field is typed as ObservableEmitter but receives a CreateEmitter, and it is cast back to
     * one before use.
     */
    public final ObservableEmitter observer;

    public final int kind;

    public PackageResultConsumer(ObservableCreate.CreateEmitter emitter, int kind) {
        this.kind = kind;
        this.observer = emitter;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                ObservableCreate.CreateEmitter emitter = (ObservableCreate.CreateEmitter) this.observer;
                ResolveInfo resolveInfo = (ResolveInfo) obj;
                // Items are checked one at a time, so a null part way through still lets the
                // earlier items through.
                if (resolveInfo == null) {
                    emitter.onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
                } else if (!n1.DisposableHelper.isDisposed((k1.Disposable) emitter.get())) {
                    emitter.observer.onNext(resolveInfo);
                }
                break;
            default:
                ObservableCreate.CreateEmitter a3 = (ObservableCreate.CreateEmitter) this.observer;
                ResolveInfo resolveInfo1 = (ResolveInfo) obj;
                if (resolveInfo1 == null) {
                    a3.onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
                } else if (!n1.DisposableHelper.isDisposed((k1.Disposable) a3.get())) {
                    a3.observer.onNext(resolveInfo1);
                }
                break;
        }
    }
}
