package app.clock;

import android.content.ComponentCallbacks;

import preferences.AppPreferences;

/**
 * Lazy source of the AppPreferences instance for the given component.
 */
public final class PrefsProvider extends a7.d_2 implements z6.a_2 {
    public final ComponentCallbacks callbacks;

    @Override
    public final Object a() {
        return h.a_2.a(this.callbacks).b.b(a7.e_2.a(AppPreferences.class), null, null);
    }

    public PrefsProvider(ComponentCallbacks componentCallbacks, p7.a_2 qualifier, z6.a_2 parameters) {
        super(0);
        this.callbacks = componentCallbacks;
    }
}
