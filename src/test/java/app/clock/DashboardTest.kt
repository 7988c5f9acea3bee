/*
 * Robolectric tests of the dashboard in a freshly set-up MainActivity. They cover selecting pages,
 * tapping a page to reach that clock's detail screen and coming back, the settings button acting
 * on the current page, and the page indicator following the pager.
 */
package app.clock

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.dhanyaa.clockapp.R
import com.dhanyaa.clockapp.activities.MainActivity
import com.dhanyaa.clockapp.customviews.RoundCornerIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    /**
     * JUnit makes a new test instance for each test, so each test starts with its own activity
     * showing the dashboard.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val pager = activity.findViewById<ViewPager>(R.id.vwPager)
    private val dashboard = activity.supportFragmentManager.findFragmentById(R.id.flContainer) as DashboardFragment

    private fun selectPage(position: Int) {
        pager.currentItem = position
        // Runs the main-thread work queued by the page change, such as listener calls and fragment
        // transactions.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun tappingTheSelectedPageOpensThatClocksDetailScreenAndBackReturns() {
        selectPage(2)
        assertEquals(2, dashboard.currentPage)
        // Pages are indexed from 0 and ids from 1, so page 2 is clock 3.
        val page = activity.supportFragmentManager.fragments.filterIsInstance<ClockPageFragment>()
            .first { it.requireArguments().getParcelable<model.ClockData>("data")!!.id == 3 }
        page.requireView().performClick()
        ShadowLooper.idleMainLooper()

        val detail = activity.supportFragmentManager.findFragmentByTag("DetailFragment") as DetailFragment
        val view = detail.requireView()
        assertEquals("Clock 3", view.findViewById<AppCompatTextView>(R.id.tvName).text.toString())
        assertEquals(Color.parseColor("#FDD835"), (view.findViewById<View>(R.id.rootLayout).background as ColorDrawable).color)
        // The dashboard is expected to stay, hidden, under the detail screen so that back shows it
        // again.
        assertEquals(true, dashboard.isHidden)

        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertNull(activity.supportFragmentManager.findFragmentByTag("DetailFragment"))
        assertFalse(dashboard.isHidden)
    }

    @Test
    fun settingsButtonOpensSettingsForTheClockOnTheCurrentPage() {
        selectPage(1)
        activity.findViewById<View>(R.id.fabSetting).performClick()
        ShadowLooper.idleMainLooper()
        val settings = activity.supportFragmentManager.findFragmentByTag("ClockSettingsFragment") as ClockSettingsFragment
        // Page 1 maps to clock 2, whose name is expected to be "Clock 2".
        assertEquals(2, settings.clockId)
        assertEquals("Clock 2", settings.clockName)
    }

    @Test
    fun indicatorFollowsThePager() {
        val indicator = activity.findViewById<RoundCornerIndicator>(R.id.rciIndicator)
        assertEquals(0, indicator.selected)
        selectPage(3)
        assertEquals(3, indicator.selected)
    }
}
