/*
 * Resolves AppPreferences from the Koin root scope of the given component each time it is invoked,
 * serving as the zero-argument supplier behind the fragment's lazy preferences; the constructor's
 * qualifier and parameters are not stored.
 */
package app.clock;

import android.content.ComponentCallbacks;

import preferences.AppPreferences;

public final class PrefsProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ComponentCallbacks callbacks;

    @Override
    public final Object invoke() {
        return org.koin.android.ext.android.ComponentCallbackExtKt.getKoin(this.callbacks).getScopeRegistry().getRootScope().get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(AppPreferences.class), null, null);
    }

    public PrefsProvider(ComponentCallbacks componentCallbacks, org.koin.core.qualifier.Qualifier qualifier, kotlin.jvm.functions.Function0 parameters) {
        super(0);
        this.callbacks = componentCallbacks;
    }
}
