// Stand-in for part of the event-transport library (not to be had with these members): only what
// the app's merged code calls.
package encoding;

/** The encoding of an event's payload. */
public final class PayloadFormat {
    public final String name;

    public PayloadFormat(String name) {
        this.name = name;
    }
}
