package androidx.savedstate;

import android.os.Bundle;

/**
 * The saved state registry: providers by key, the restored bundle, and whether it was restored.
 */
public final class SavedStateRegistry {
    public final i.SafeIterableMap components = new i.SafeIterableMap();
    public Bundle restoredState;
    public boolean restored;

    /**
     * Gives the state of one component when its owner saves.
     */
    public interface SavedStateProvider {
        Bundle saveState();
    }
}
