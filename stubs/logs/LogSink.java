// Stand-in for part of the event-transport library (not to be had with these members): only what
// the app's merged code calls.
package logs;

import android.util.Log;

public final class LogSink {
    private final String tag;

    public LogSink(String tag) {
        this.tag = tag;
    }

    public void d(String message) {
        Log.d(tag, message);
    }
}
