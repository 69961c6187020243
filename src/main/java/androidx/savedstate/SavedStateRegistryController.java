/*
 * Restores and saves an owner's SavedStateRegistry through one bundle key. performRestore must run
 * once, while the owner's lifecycle is still INITIALIZED, and attaches two lifecycle observers.
 * performSave later writes the restored entries, merged with every provider's current state, under
 * that same key, which is where performRestore reads them back.
 */
package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import java.util.Map;

public final class SavedStateRegistryController {
    public final SavedStateRegistryOwner owner;
    public final SavedStateRegistry registry;

    public SavedStateRegistryController(SavedStateRegistryOwner owner) {
        this.owner = owner;
        this.registry = new SavedStateRegistry();
    }

    public final void performRestore(Bundle savedState) {
        LifecycleRegistry lifecycle = this.owner.getLifecycle();
        if (lifecycle.state != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner\'s initialization stage");
        }
        lifecycle.addObserver(new Recreator(this.owner));
        SavedStateRegistry registry = this.registry;
        if (registry.restored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        // A null savedState leaves restoredState null, but the registry is still marked restored.
        if (savedState != null) {
            registry.restoredState = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }
        lifecycle.addObserver(new RestoredStateObserver(registry));
        registry.restored = true;
    }

    public final void performSave(Bundle outBundle) {
        SavedStateRegistry registry = this.registry;
        Bundle components = new Bundle();
        Bundle restored = registry.restoredState;
        if (restored != null) {
            // Restored entries are copied first, so a provider under the same key replaces its old
            // bundle, while keys that no longer have a provider are kept.
            components.putAll(restored);
        }
        i.SafeIterableMap providers = registry.components;
        i.SafeIterableMap.EntryIterator iterator = providers.new EntryIterator();
        providers.iterators.put(iterator, Boolean.FALSE);
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            components.putBundle((String) entry.getKey(), ((SavedStateRegistry.SavedStateProvider) entry.getValue()).saveState());
        }
        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}
