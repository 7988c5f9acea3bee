// Stand-in for part of the event-transport library (not to be had with these members): only what
// the app's merged code calls.
package scheduling;

import android.database.Cursor;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;

public final class ScheduleContextsTask implements Runnable {
    private final ContextScheduler scheduler;

    public ScheduleContextsTask(ContextScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        try (Cursor cursor = scheduler.guard.getDatabase().rawQuery(
                "SELECT backend_name, priority FROM transport_contexts", null)) {
            while (cursor.moveToNext()) {
                scheduler.callback.accept(TransportContext.builder().setBackendName(cursor.getString(0))
                        .setPriority(PriorityMapping.valueOf(cursor.getInt(1))).build());
            }
        }
    }
}
