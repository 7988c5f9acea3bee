// Stand-in for part of the installation-id library (not to be had with these members): only what
// the app's merged code calls.
package installations;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;

import app.clock.ClockTaskRunnable;
import persistence.InstallationEntry;
import persistence.InstallationStore;
import tasks.CompletionSource;

public final class InstallationsClient {
    public static final Object lock = new Object();

    public final FirebaseApp app;
    public final InstallationStore store;
    public final Executor executor;
    private final List<CompletionSource> pending = new ArrayList<>();

    public InstallationsClient(FirebaseApp app, Executor executor) {
        this.app = app;
        this.store = new InstallationStore(app.getApplicationContext());
        this.executor = executor;
    }

    /** The installation id, created and stored on the first call. */
    public CompletionSource getId() {
        CompletionSource id = new CompletionSource();
        synchronized (pending) {
            pending.add(id);
        }
        executor.execute(new ClockTaskRunnable(this));
        return id;
    }

    /** A new random id. */
    public String createFid(InstallationEntry entry) {
        return UUID.randomUUID().toString();
    }

    /** Hands the stored id to every caller still waiting for it. */
    public void onEntryUpdated(InstallationEntry entry) {
        if (entry.getFid() == null) {
            return;
        }
        List<CompletionSource> waiting;
        synchronized (pending) {
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        for (CompletionSource id : waiting) {
            id.setResult(entry.getFid());
        }
    }
}
