package androidx.savedstate;

/**
 * The lifecycle observer attached for the registry that was restored.
 */
public final class RestoredStateObserver {
    public final SavedStateRegistry registry;

    public RestoredStateObserver(SavedStateRegistry registry) {
        this.registry = registry;
    }
}
