// Stand-in for part of the event-transport library (not to be had with these members): only what
// the app's merged code calls.
package responses;

/** A server's answer: its status code and body. */
public final class Response {
    public final int code;
    public final String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
