// Stand-in for part of the event-transport library (not to be had with these members): only what
// the app's merged code calls.
package clients;

import android.util.Log;

import java.util.concurrent.Callable;

import app.clock.CompletionCallback;
import responses.Response;
import tasks.CompletionSource;

public final class Client {
    private Client() {
    }

    /** Sends one request; the result completes with its response, or with what it threw. */
    public static CompletionSource send(Callable<Response> request) {
        CompletionSource result = new CompletionSource();
        Response response = null;
        Exception failure = null;
        try {
            response = request.call();
        } catch (Exception e) {
            failure = e;
        }
        Log.d("TransportClient", "request done");
        new CompletionCallback(result, response).onComplete(failure);
        return result;
    }
}
