// Stand-in for part of the installation-id library (not to be had with these members): only what
// the app's merged code calls.
package installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.local.PersistedInstallation;
import com.google.firebase.installations.local.PersistedInstallationEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;

import app.clock.ClockTaskRunnable;

public final class InstallationsClient {
    public static final Object lock = new Object();

    public final FirebaseApp app;
    public final PersistedInstallation store;
    public final Executor executor;
    private final List<TaskCompletionSource<String>> pending = new ArrayList<>();

    public InstallationsClient(FirebaseApp app, Executor executor) {
        this.app = app;
        this.store = new PersistedInstallation(app);
        this.executor = executor;
    }

    /** The installation id, created and stored on the first call. */
    public Task<String> getId() {
        TaskCompletionSource<String> id = new TaskCompletionSource<>();
        synchronized (pending) {
            pending.add(id);
        }
        executor.execute(new ClockTaskRunnable(this));
        return id.getTask();
    }

    /** A new random id. */
    public String createFid(PersistedInstallationEntry entry) {
        return UUID.randomUUID().toString();
    }

    /** Hands the stored id to every caller still waiting for it. */
    public void onEntryUpdated(PersistedInstallationEntry entry) {
        if (entry.getFirebaseInstallationId() == null) {
            return;
        }
        List<TaskCompletionSource<String>> waiting;
        synchronized (pending) {
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        for (TaskCompletionSource<String> id : waiting) {
            id.setResult(entry.getFirebaseInstallationId());
        }
    }
}
