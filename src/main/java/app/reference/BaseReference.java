package app.reference;

import app.observer.Observer;
import app.observer.Provider;

/**
 * Holds the observer that completes this reference, null when there is none.
 */
public abstract class BaseReference {
    public final Observer<Object> completion;

    public BaseReference(Observer<Object> completion) {
        this.completion = completion;
    }

    public abstract Provider getReferent();

    /**
     * Releases what the reference holds; nothing at this level.
     */
    public void clearReference() {
    }
}
