// Stand-in for part of the event-transport library (not to be had with these members): only what
// the app's merged code calls.
package deferred;

import app.clock.CompletionCallback;

/** A value given later: handlers wait for it, in the order they came. */
public final class DeferredValue {
    public interface Handler {
        void handle(ValueProvider provider);
    }

    private Handler handler;
    private ValueProvider provider;

    public void whenAvailable(Handler next) {
        ValueProvider ready;
        synchronized (this) {
            ready = provider;
            if (ready == null) {
                handler = handler == null ? next : new CompletionCallback(handler, next);
                return;
            }
        }
        next.handle(ready);
    }

    public void provide(ValueProvider value) {
        Handler waiting;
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
