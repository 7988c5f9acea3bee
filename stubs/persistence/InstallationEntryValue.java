// Stand-in for part of the installation-id library (not to be had with these members): only what
// the app's merged code calls.
package persistence;

public final class InstallationEntryValue extends InstallationEntry {
    private final String fid;
    private final InstallationStore.Status status;

    InstallationEntryValue(String fid, InstallationStore.Status status) {
        this.fid = fid;
        this.status = status;
    }

    @Override
    public String getFid() {
        return fid;
    }

    @Override
    public InstallationStore.Status getStatus() {
        return status;
    }

    @Override
    public InstallationEntry.Builder toBuilder() {
        Builder builder = new Builder();
        builder.fid = fid;
        builder.status = status;
        return builder;
    }

    public static final class Builder extends InstallationEntry.Builder {
        public String fid;
        InstallationStore.Status status;

        @Override
        public Builder setStatus(InstallationStore.Status status) {
            this.status = status;
            return this;
        }

        @Override
        public InstallationEntry build() {
            return new InstallationEntryValue(fid, status);
        }
    }
}
