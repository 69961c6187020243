package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.d_2;
import androidx.lifecycle.h_2;

import java.util.Map;

public final class b_2 {
    public final c_2 a;
    public final a_2 b;

    public b_2(c_2 owner) {
        this.a = owner;
        this.b = new a_2();
    }

    public final void a(Bundle savedState) {
        h_2 lifecycle = this.a.h();
        // The restarter may only be attached while the owner's lifecycle is still INITIALIZED. Any
        // later state throws.
        if (lifecycle.b != d_2.b_2.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner\'s initialization stage");
        }
        lifecycle.a(new Recreator(this.a));
        a_2 registry = this.b;
        // Restoring twice throws. The flag is set only at the end, so a call that throws earlier
        // leaves it unset.
        if (registry.c) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        // A null bundle keeps any previously restored state as it is.
        if (savedState != null) {
            registry.b = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }
        lifecycle.a(new SavedStateRegistry$1(registry));
        registry.c = true;
    }

    public final void b(Bundle outBundle) {
        a_2 registry = this.b;
        Bundle components = new Bundle();
        Bundle restored = registry.b;
        // Restored entries are copied first, so a live provider with the same key overwrites its
        // stale saved value.
        if (restored != null) {
            components.putAll(restored);
        }
        i.b_2 providers = registry.a;
        i.b_2.d_2 iterator = providers.new d_2();
        providers.c.put(iterator, Boolean.FALSE);
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            components.putBundle((String) entry.getKey(), ((a_2.b_2) entry.getValue()).a());
        }
        // All components sit under this one key, the same key that restoring reads back.
        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}
