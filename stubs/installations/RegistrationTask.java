// Stand-in for part of the installation-id library (not to be had with these members): only what
// the app's merged code calls.
// No installations server can be had here: registration only says so, and the entry stays
// UNREGISTERED.
package installations;

import android.util.Log;

public final class RegistrationTask implements Runnable {
    private final InstallationsClient client;
    private final boolean forceRefresh;

    public RegistrationTask(InstallationsClient client, boolean forceRefresh) {
        this.client = client;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        Log.i("Installations", "no installations server here: " + client.store.readPersistedInstallationEntryValue().getFirebaseInstallationId()
                + " stays unregistered (forceRefresh=" + forceRefresh + ")");
    }
}
