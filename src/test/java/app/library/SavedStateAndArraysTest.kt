/*
 * Checks SavedStateRestorer, which gives an owner its SavedStateRegistry and saves or restores it,
 * and the toArray helpers that copy a collection into an array. Owner pairs a LifecycleRegistry
 * with a restorer and takes its registry from that restorer, so providers registered on the
 * registry are what performSave writes. Lying reports a size that differs from what its iterator
 * yields, to show that the array helpers size their result by iterating, not by size.
 */
package app.library

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner
import app.collections.toArray
import app.collections.toArrayInto
import app.savedstate.SavedStateRestorer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SavedStateAndArraysTest {
    private class Owner : SavedStateRegistryOwner {
        val lifecycle = LifecycleRegistry(this)
        /**
         * The restorer is built while the lifecycle is still INITIALIZED; performRestore fails
         * once the state has moved on, as the late case below shows.
         */
        val restorer = SavedStateRestorer(this)
        override fun getLifecycle(): Lifecycle = lifecycle
        override fun getSavedStateRegistry(): SavedStateRegistry = restorer.savedStateRegistry
    }

    /** A collection whose size says one thing and whose iterator yields another. */
    private class Lying(val claimed: Int, val items: List<Any?>) : AbstractCollection<Any?>() {
        override val size get() = claimed
        override fun iterator() = items.iterator()
    }

    @Test
    fun savedStateIsSavedAndRestoredOnceDuringCreation() {
        val first = Owner()
        // A first start has no saved state, so null is passed.
        first.restorer.performRestore(null)
        first.savedStateRegistry.registerSavedStateProvider("clock") { Bundle().apply { putInt("id", 3) } }
        val out = Bundle()
        // out now carries the bundle from the "clock" provider for the next owner.
        first.restorer.performSave(out)

        val second = Owner()
        second.restorer.performRestore(out)
        // The bundle written by the first owner's provider comes back under the same key, so id 3
        // survives.
        assertEquals(3, second.savedStateRegistry.consumeRestoredStateForKey("clock")!!.getInt("id"))

        // A second restore on the same owner is rejected, even with the same bundle.
        val twice = assertThrows(IllegalStateException::class.java) { second.restorer.performRestore(out) }
        assertEquals("SavedStateRegistry was already restored.", twice.message)
        val late = Owner()
        // Moving the lifecycle to CREATED before restoring makes performRestore throw, so
        // restoring must happen while the owner is still being initialized.
        late.lifecycle.currentState = Lifecycle.State.CREATED
        val afterCreation = assertThrows(IllegalStateException::class.java) { late.restorer.performRestore(null) }
        assertEquals("Restarter must be created only during owner's initialization stage", afterCreation.message)
    }

    @Test
    fun toArrayGrowsAndTrimsToWhatTheIteratorYields() {
        // It claims size 2 but yields five items, and the result grows to hold all five.
        assertArrayEquals(arrayOf<Any?>(1, 2, 3, 4, 5), toArray(Lying(2, listOf(1, 2, 3, 4, 5))))
        // It claims size 5 but yields two items, and the result is trimmed to two, with no
        // trailing nulls.
        assertArrayEquals(arrayOf<Any?>(1, 2), toArray(Lying(5, listOf(1, 2))))
        assertEquals(0, toArray(Lying(3, emptyList())).size)
    }

    @Test
    fun toArrayIntoFillsTheGivenArrayOrANewOneOfItsType() {
        // There is room for both items, so they are written in place. The slot right after the
        // last item is set to null, and the slots after that keep "x".
        val room = arrayOf<Any?>("x", "x", "x", "x")
        val filled = toArrayInto(listOf("a", "b"), room)
        assertSame(room, filled)
        assertArrayEquals(arrayOf<Any?>("a", "b", null, "x"), filled)

        @Suppress("UNCHECKED_CAST")
        val small = arrayOfNulls<String>(1) as Array<Any?>
        val grown = toArrayInto(Lying(2, listOf("a", "b", "c")), small)
        // The new array keeps the component type of the given array, String, not Object.
        assertEquals(String::class.java, grown.javaClass.componentType)
        assertArrayEquals(arrayOf<Any?>("a", "b", "c"), grown)

        val empty = arrayOf<Any?>("x")
        // An empty collection still sets slot 0 to null, because that is the slot after its last
        // item.
        toArrayInto(emptyList<Any>(), empty)
        assertNull(empty[0])
    }
}
