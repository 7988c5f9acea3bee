// Stand-in for part of the event-transport library (not to be had with these members): only what
// the app's merged code calls.
package deferred;

public interface ValueProvider {
    Object get();
}
