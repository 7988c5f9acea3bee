// Stand-in for part of the event-transport library (not to be had with these members): only what
// the app's merged code calls.
package storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;

import app.clock.CompletionCallback;

/** The event store: destinations (transport_contexts) and the events queued for them. */
public final class EventDatabase extends SQLiteOpenHelper {
    public interface DbFunction {
        Object apply(Object database);
    }

    public EventDatabase(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
                + " priority INTEGER NOT NULL, UNIQUE (backend_name, priority))");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL,"
                + " payload BLOB, FOREIGN KEY (context_id) REFERENCES transport_contexts(_id) ON DELETE CASCADE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /** The stored id of the destination, or null when it has none. */
    public Long getContextId(SQLiteDatabase db, TransportContext destination) {
        try (Cursor cursor = db.rawQuery("SELECT _id FROM transport_contexts WHERE backend_name = ? AND priority = ?",
                new String[]{destination.getBackendName(), String.valueOf(PriorityMapping.toInt(destination.getPriority()))})) {
            return cursor.moveToNext() ? cursor.getLong(0) : null;
        }
    }

    /** Runs the task inside one transaction. */
    public void runGuarded(Runnable task) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            task.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Whether any event waits for the destination. */
    public boolean hasPendingEventsFor(TransportContext destination) {
        return (Boolean) new CompletionCallback(this, destination).apply(getDatabase());
    }
}
