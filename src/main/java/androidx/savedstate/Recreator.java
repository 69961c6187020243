package androidx.savedstate;

/**
 * The lifecycle observer attached for the owner that is being restored.
 */
public final class Recreator {
    public final SavedStateRegistryOwner owner;

    public Recreator(SavedStateRegistryOwner owner) {
        this.owner = owner;
    }
}
