package app.applist;

import android.content.pm.ResolveInfo;

import i1.d_2;
import r1.b_2;

import java.util.function.Consumer;

/**
 * Emits each ResolveInfo to the emitter. Both kinds behave the same; the number only tells
 * instances apart.
 */
public final class PackageResultConsumer implements Consumer {

    public final d_2 observer;

    public final int kind;

    public PackageResultConsumer(b_2.a_2 a2, int i) {
        this.kind = i;
        this.observer = a2;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                b_2.a_2 a2 = (b_2.a_2) this.observer;
                ResolveInfo resolveInfo = (ResolveInfo) obj;
                // A null item is reported as an error with a NullPointerException instead of being
                // emitted.
                if (resolveInfo == null) {
                    a2.a(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
                } else if (!n1.b_2.isDisposed((k1.b_2) a2.get())) {
                    a2.a.d(resolveInfo);
                }
                break;
            default:
                b_2.a_2 a3 = (b_2.a_2) this.observer;
                ResolveInfo resolveInfo1 = (ResolveInfo) obj;
                if (resolveInfo1 == null) {
                    a3.a(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
                } else if (!n1.b_2.isDisposed((k1.b_2) a3.get())) {
                    a3.a.d(resolveInfo1);
                }
                break;
        }
    }
}
