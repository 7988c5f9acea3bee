/*
 * Exercises classes from other packages on real input under Robolectric: an installations client
 * tied to a named FirebaseApp, a scheduler and an event store reading a SQLite database, a
 * deferred value fed a Provider, and a request sender that returns a Task. events() builds that
 * database on each call with two destinations that share the backend name cct, at priorities 0 and
 * 1, and one event linked only to the priority-0 row. The scheduler test and the event-store test
 * both read this layout. Where an executor is taken, Runnable::run is passed, so the work runs on
 * the calling thread and results can be asserted straight after the call.
 */
package app.library

import android.content.ContentValues
import app.clock.ClockTaskRunnable
import clients.Client
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.util.PriorityMapping
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.inject.Provider
import com.google.firebase.installations.local.PersistedInstallation
import deferred.DeferredValue
import installations.InstallationsClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import responses.Response
import scheduling.ContextScheduler
import storage.EventDatabase
import java.io.IOException

/** The library code that the app's build merged into its classes, on real input. */
@RunWith(RobolectricTestRunner::class)
class MergedLibraryTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun events(): EventDatabase {
        val db = EventDatabase(context, "events.db")
        fun destination(name: String, priority: Int) = db.getDatabase().insert("transport_contexts", null,
            ContentValues().apply { put("backend_name", name); put("priority", priority) })
        // insert returns the new row id, and the events row below uses it as its context_id, so
        // only priority 0 gets a pending event.
        val withEvents = destination("cct", 0)
        // A second destination with no event, so a stored destination can be told apart from one
        // with pending events.
        destination("cct", 1)
        db.getDatabase().insert("events", null, ContentValues().apply { put("context_id", withEvents) })
        return db
    }

    /**
     * PriorityMapping.valueOf turns the integer into a Priority, so 0 and 1 here match the
     * priority column values that events() inserts.
     */
    private fun transportContext(name: String, priority: Int) =
        TransportContext.builder().setBackendName(name).setPriority(PriorityMapping.valueOf(priority)).build()

    @Test
    fun installationIdIsCreatedOnceStoredAndKept() {
        val options = FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("p").build()
        // The app gets its own name, and PersistedInstallation(app) below reads the entry stored
        // for that same app.
        val app = FirebaseApp.initializeApp(context, options, "test")
        val client = InstallationsClient(app, Runnable::run)
        val first = client.getId()
        // Task.getResult throws IllegalStateException on a task that has not completed, so this
        // line already fails if the id was not made synchronously.
        val id = first.result as String
        assertTrue(first.isComplete)
        val stored = PersistedInstallation(app).readPersistedInstallationEntryValue()
        assertEquals(id, stored.firebaseInstallationId)
        // The fresh id is stored locally with status UNREGISTERED.
        assertEquals(PersistedInstallation.RegistrationStatus.UNREGISTERED, stored.registrationStatus)

        // A second run, as ClockTaskRunnable kind 2, keeps the stored id.
        val second = client.getId()
        ClockTaskRunnable(client).run()
        // second is read only after ClockTaskRunnable has run on the client, and it must still
        // give the first id.
        assertEquals(id, second.result)
        assertEquals(id, PersistedInstallation(app).readPersistedInstallationEntryValue().firebaseInstallationId)
    }

    @Test
    fun schedulerHandsOverEachStoredDestination() {
        val seen = mutableListOf<String>()
        // Each handed-over context is recorded as backend/priority, for example cct/0. Because
        // Runnable::run is the executor, seen is complete when ensureContextsScheduled returns.
        ContextScheduler(events(), Runnable::run) { seen.add("${it.backendName}/${PriorityMapping.toInt(it.priority)}") }.ensureContextsScheduled()
        // Both stored rows are handed over, in insertion order, whether or not they have events:
        // cct/1 has none.
        assertEquals(listOf("cct/0", "cct/1"), seen)
    }

    @Test
    fun eventStoreTellsWhichDestinationsHaveEvents() {
        val db = events()
        assertTrue(db.hasPendingEventsFor(transportContext("cct", 0)))
        // Priority 1 exists as a destination but has no event row.
        assertFalse(db.hasPendingEventsFor(transportContext("cct", 1)))
        // A backend name that is not in the table gives false, not an error.
        assertFalse(db.hasPendingEventsFor(transportContext("other", 0)))
    }

    @Test
    fun deferredValueHandsTheProviderToBothHandlersInOrder() {
        val calls = mutableListOf<String>()
        // Handlers added before provide() wait; provide() then calls each of them with the
        // provider, in the order they were added.
        val value = DeferredValue<String>()
        val provider = Provider { "v" }
        value.whenAvailable { calls.add("first " + it.get()) }
        value.whenAvailable { calls.add("second " + it.get()) }
        assertTrue(calls.isEmpty())
        value.provide(provider)
        assertEquals(listOf("first v", "second v"), calls)
        // A handler added after provide() runs at once, inside whenAvailable.
        value.whenAvailable { calls.add("late " + it.get()) }
        assertEquals("late v", calls.last())
    }

    @Test
    fun clientCompletesWithTheResponseOrTheException() {
        // A normal return completes the task with that very response object and no exception.
        val response = Response(200, "ok")
        val done = Client.send { response }
        assertSame(response, done.result)
        assertNull(done.exception)

        // A thrown exception fails the task with the same exception object, unwrapped.
        val failure = IOException("offline")
        val failed = Client.send { throw failure }
        assertSame(failure, failed.exception)
        assertFalse(failed.isSuccessful)
    }
}
