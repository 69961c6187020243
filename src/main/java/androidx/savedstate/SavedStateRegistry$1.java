package androidx.savedstate;

/**
 * The lifecycle observer attached for the registry that was restored.
 */
public final class SavedStateRegistry$1 {
    public final a_2 registry;

    public SavedStateRegistry$1(a_2 registry) {
        this.registry = registry;
    }
}
