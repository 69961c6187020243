package app.reference;

import app.observer.Observer;
import app.observer.Provider;

/**
 * Stands in for a reference that was released; it can no longer be used.
 */
public final class ReleasedObserver implements Observer<Object> {
    public static final ReleasedObserver INSTANCE = new ReleasedObserver();

    @Override
    public Provider getProvider() {
        throw new IllegalStateException("This reference is already released");
    }

    @Override
    public void accept(Object value) {
        throw new IllegalStateException("This reference is already released");
    }
}
