// Stand-in for part of the installation-id library (not to be had with these members): only what
// the app's merged code calls.
package persistence;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Keeps the installation entry (id and status) as JSON in a file of the app's files folder. */
public final class InstallationStore {
    public enum Status { NOT_GENERATED, UNREGISTERED, REGISTERED }

    private final File file;

    public InstallationStore(Context context) {
        this.file = new File(context.getFilesDir(), "PersistedInstallation.json");
    }

    /** The stored entry; an entry with no id when nothing readable is stored. */
    public InstallationEntry readEntry() {
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            return new InstallationEntryValue(json.optString("Fid", null), Status.valueOf(json.getString("Status")));
        } catch (IOException | JSONException | IllegalArgumentException e) {
            return new InstallationEntryValue(null, Status.NOT_GENERATED);
        }
    }

    public void writeEntry(InstallationEntry entry) {
        try {
            JSONObject json = new JSONObject().put("Fid", entry.getFid()).put("Status", entry.getStatus().name());
            Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot write the installation entry", e);
        }
    }
}
