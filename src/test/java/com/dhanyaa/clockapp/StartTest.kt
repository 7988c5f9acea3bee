/*
 * Launches MainActivity under Robolectric and checks two things: the dashboard fragment fills
 * R.id.flContainer with a four-page pager, and both the activity's click handler and the
 * dashboard's click handler hide an open soft keyboard. In the first test, idleMainLooper runs
 * queued main-thread work before the fragment and pager are looked up.
 */
package com.dhanyaa.clockapp

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import app.clock.DashboardFragment
import com.dhanyaa.clockapp.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherOpensTheDashboardWithFourClockPages() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val dashboard = activity.supportFragmentManager.findFragmentById(R.id.flContainer)
        assertTrue(dashboard is DashboardFragment)
        val pager = activity.findViewById<ViewPager>(R.id.vwPager)
        // The pager's adapter and the dashboard's clocks list both have four entries, named Clock
        // 1 to Clock 4.
        assertEquals(4, pager.adapter!!.count)
        assertEquals(listOf("Clock 1", "Clock 2", "Clock 3", "Clock 4"), (dashboard as DashboardFragment).clocks.map { it.name })
    }

    @Test
    fun clicksHideTheKeyboard() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A focused EditText added to the container gives the input method a view to show the
        // keyboard for.
        val field = EditText(activity)
        (activity.findViewById<android.view.ViewGroup>(R.id.flContainer)).addView(field)
        field.requestFocus()

        imm.showSoftInput(field, 0)
        // With null as the clicked view, the activity's handler still hides the keyboard.
        activity.onClick(null)
        assertFalse(shadowOf(imm).isSoftInputVisible)

        // The keyboard is shown again so the dashboard's handler is tested on its own.
        imm.showSoftInput(field, 0)
        val dashboard = activity.supportFragmentManager.findFragmentById(R.id.flContainer) as DashboardFragment
        dashboard.onClick(field)
        assertFalse(shadowOf(imm).isSoftInputVisible)
    }
}
