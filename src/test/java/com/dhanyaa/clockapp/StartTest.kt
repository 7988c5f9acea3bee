package com.dhanyaa.clockapp

import androidx.viewpager.widget.ViewPager
import app.clock.DashboardFragment
import com.dhanyaa.clockapp.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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
        assertEquals(4, pager.adapter!!.count)
        assertEquals(listOf("Clock 1", "Clock 2", "Clock 3", "Clock 4"), (dashboard as DashboardFragment).clocks.map { it.name })
    }
}
