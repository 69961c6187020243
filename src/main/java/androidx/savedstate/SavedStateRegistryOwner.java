package androidx.savedstate;

import androidx.lifecycle.LifecycleRegistry;

/**
 * An owner of saved state, reached through its lifecycle.
 */
public interface SavedStateRegistryOwner {
    LifecycleRegistry getLifecycle();
}
