// Stand-in for part of the event-transport library (not to be had with these members): only what
// the app's merged code calls.
package clients;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;

import app.clock.CompletionCallback;
import responses.Response;

public final class Client {
    private Client() {
    }

    /** Sends one request; the result completes with its response, or with what it threw. */
    public static Task<Response> send(Callable<Response> request) {
        TaskCompletionSource<Response> result = new TaskCompletionSource<>();
        Response response = null;
        Exception failure = null;
        try {
            response = request.call();
        } catch (Exception e) {
            failure = e;
        }
        Log.d("TransportClient", "request done");
        new CompletionCallback(result, response).onComplete(failure);
        return result.getTask();
    }
}
