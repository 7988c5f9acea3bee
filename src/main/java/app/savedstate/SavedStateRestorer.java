package app.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistry$1;

import java.util.Map;

public final class SavedStateRestorer {

    public final SavedStateOwner owner;
    public final SavedStateRegistry savedStateRegistry;

    public SavedStateRestorer(final SavedStateOwner owner) {
        this.owner = owner;
        this.savedStateRegistry = new SavedStateRegistry();
    }

    /**
     * Must run while the owner's lifecycle is still INITIALIZED, and only once per instance.
     * Breaking either rule throws IllegalStateException.
     */
    public void performRestore(final Bundle savedState) {
        Lifecycle lifecycle = owner.getLifecycle();
        if (((LifecycleRegistry) lifecycle).b_4 != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during "
                    + "owner's initialization stage");
        }
        lifecycle.a(new Recreator(owner));
        SavedStateRegistry registry = savedStateRegistry;
        // The flag checked here is set at the end of this method, so a second restore on the same
        // registry throws.
        if (registry.c) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        // A null bundle, as on first creation, leaves the registry's earlier value untouched.
        if (savedState != null) {
            registry.b_4 = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }
        lifecycle.a(new SavedStateRegistry$1(registry));
        registry.c = true;
    }

    public void performSave(final Bundle outBundle) {
        SavedStateRegistry registry = savedStateRegistry;
        Bundle components = new Bundle();
        Bundle restoredState = registry.b_4;
        // Restored entries are copied first so that providers' fresh output overwrites matching
        // keys. Restored entries that no provider claims survive into the next save.
        if (restoredState != null) {
            components.putAll(restoredState);
        }
        p.b_2.d_2 iterator = registry.a.c();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            components.putBundle((String) entry.getKey(),
                    ((SavedStateRegistry.SavedStateProvider) entry.getValue()).saveState());
        }
        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}
