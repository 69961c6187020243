/*
 * Holds an observer's provider. On clearReference, when a cached observer other than itself is
 * set, it disposes the publisher that this provider supplies, and in every case it then marks the
 * holder released.
 */
package app.reference;

import app.observer.Observer;
import app.observer.Provider;
import app.observer.Publisher;
import app.util.Preconditions;

public abstract class ReferenceHolder extends BaseReference {
    public transient Observer<Object> cachedReference;
    public final Provider referent;

    public ReferenceHolder(Observer<Object> observer) {
        super(observer);
        // A null observer leaves referent null, so a later getReferent call fails its check.
        this.referent = observer != null ? observer.getProvider() : null;
    }

    // Not meant to be used; always fails with a NullPointerException.
    public ReferenceHolder() {
        super(null);
        throw null;
    }

    @Override
    public final Provider getReferent() {
        Preconditions.checkNotNull(this.referent);
        return this.referent;
    }

    @Override
    public final void clearReference() {
        Observer<Object> observer = this.cachedReference;
        // Nothing is disposed when no observer is cached or when the holder caches itself.
        // Otherwise the supplier is cast, so it must be a Publisher.
        if (!(observer == null || observer == this)) {
            Provider provider = this.referent;
            Preconditions.checkNotNull(provider);
            Provider.Supplier2 supplier = provider.get();
            Preconditions.checkNotNull(supplier);
            ((Publisher) supplier).dispose();
        }
        this.cachedReference = ReleasedObserver.INSTANCE;
    }
}
