// Stand-in for part of the event-transport library (not to be had with these members): only what
// the app's merged code calls.
package deferred;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import app.clock.CompletionCallback;

/** A value given later: handlers wait for it, in the order they came. */
public final class DeferredValue<T> implements Deferred<T> {
    private DeferredHandler<T> handler;
    private Provider<T> provider;

    @Override
    @SuppressWarnings("unchecked")
    public void whenAvailable(DeferredHandler<T> next) {
        Provider<T> ready;
        synchronized (this) {
            ready = provider;
            if (ready == null) {
                handler = handler == null ? next : new CompletionCallback(handler, next);
                return;
            }
        }
        next.handle(ready);
    }

    public void provide(Provider<T> value) {
        DeferredHandler<T> waiting;
        synchronized (this) {
            if (provider != null) {
                throw new IllegalStateException("provide() can be called only once.");
            }
            provider = value;
            waiting = handler;
            handler = null;
        }
        if (waiting != null) {
            waiting.handle(value);
        }
    }
}
