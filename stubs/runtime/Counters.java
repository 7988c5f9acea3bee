// Stand-in for part of the event-transport library (not to be had with these members): only what
// the app's merged code calls.
package runtime;

public final class Counters {
    /** How many deferred values have been provided in this process. */
    public static volatile int count;

    private Counters() {
    }
}
