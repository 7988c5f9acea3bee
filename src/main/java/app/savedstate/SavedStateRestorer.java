/*
 * Wraps a SavedStateRegistryController for one owner. The constructor creates the controller and
 * keeps its registry. performRestore may run only once, while the owner's lifecycle is still
 * INITIALIZED, and performSave hands the outgoing Bundle to the controller.
 */
package app.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

public final class SavedStateRestorer {

    public final SavedStateRegistryOwner owner;
    public final SavedStateRegistryController controller;
    public final SavedStateRegistry savedStateRegistry;

    public SavedStateRestorer(final SavedStateRegistryOwner owner) {
        this.owner = owner;
        this.controller = SavedStateRegistryController.create(owner);
        this.savedStateRegistry = controller.getSavedStateRegistry();
    }

    public void performRestore(final Bundle savedState) {
        Lifecycle lifecycle = owner.getLifecycle();
        // Both checks throw IllegalStateException before delegating, so a late or second restore
        // fails here and never reaches the controller.
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during "
                    + "owner's initialization stage");
        }
        SavedStateRegistry registry = savedStateRegistry;
        if (registry.isRestored()) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        controller.performRestore(savedState);
    }

    public void performSave(final Bundle outBundle) {
        controller.performSave(outBundle);
    }
}
