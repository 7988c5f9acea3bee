// Stand-in for part of the installation-id library (not to be had with these members): only what
// the app's merged code calls.
package persistence;

public abstract class InstallationEntry {
    public abstract String getFid();

    public abstract InstallationStore.Status getStatus();

    public boolean isNotGenerated() {
        return getStatus() == InstallationStore.Status.NOT_GENERATED;
    }

    public abstract Builder toBuilder();

    public abstract static class Builder {
        public abstract Builder setStatus(InstallationStore.Status status);

        public abstract InstallationEntry build();
    }
}
