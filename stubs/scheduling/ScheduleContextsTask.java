// Stand-in for part of the event-transport library (not to be had with these members): only what
// the app's merged code calls.
package scheduling;

import android.database.Cursor;

import transport.DestinationContext;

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
                scheduler.callback.accept(new DestinationContext(cursor.getString(0), cursor.getInt(1)));
            }
        }
    }
}
