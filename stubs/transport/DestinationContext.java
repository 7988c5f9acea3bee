// Stand-in for part of the event-transport library (not to be had with these members): only what
// the app's merged code calls.
package transport;

/** Where events go: a backend, at a priority. */
public final class DestinationContext {
    public final String backendName;
    public final int priority;

    public DestinationContext(String backendName, int priority) {
        this.backendName = backendName;
        this.priority = priority;
    }
}
