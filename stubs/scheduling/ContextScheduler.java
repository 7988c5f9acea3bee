// Stand-in for part of the event-transport library (not to be had with these members): only what
// the app's merged code calls.
package scheduling;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

import com.google.android.datatransport.runtime.TransportContext;

import app.clock.ClockTaskRunnable;
import storage.EventDatabase;

/** Hands every destination in the event store to the callback, on the executor. */
public final class ContextScheduler {
    public final EventDatabase guard;
    public final Consumer<TransportContext> callback;
    private final Executor executor;

    public ContextScheduler(EventDatabase guard, Executor executor, Consumer<TransportContext> callback) {
        this.guard = guard;
        this.executor = executor;
        this.callback = callback;
    }

    public void ensureContextsScheduled() {
        executor.execute(new ClockTaskRunnable(this));
    }
}
