/*
 * Robolectric tests of the detail screen. Each clock's face is drawn for real and measured pixel
 * by pixel, and clock 2's seconds setting is checked against the plain face bitmap. The preview,
 * store, live wallpaper and settings options, along with the ad navigation callback, are checked
 * for where they lead.
 */
package app.clock

import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.dhanyaa.clockapp.ClockWallpaperService
import com.dhanyaa.clockapp.R
import com.dhanyaa.clockapp.activities.MainActivity
import model.ClockData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * Native graphics mode makes Bitmap and Canvas draw real pixels, which the face checks read back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DetailTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Opens the detail screen of clock [id] from the dashboard, as a tap on its page does. */
    private fun openDetail(id: Int): DetailFragment {
        val dashboard = activity.supportFragmentManager.findFragmentById(R.id.flContainer) as DashboardFragment
        val detail = DetailFragment()
        // dashboard.clocks is indexed from 0, so clock id n is entry n - 1.
        detail.arguments = Bundle().apply { putParcelable("data", dashboard.clocks[id - 1]) }
        dashboard.replaceFragment(R.id.flContainer, dashboard, detail, false)
        ShadowLooper.idleMainLooper()
        return detail
    }

    private fun Bitmap.count(match: (Int) -> Boolean): Int {
        val pixels = IntArray(width * height)
        // Copies every pixel into the array, row by row with a stride of one bitmap width, before
        // counting matches.
        getPixels(pixels, 0, width, 0, 0, width, height)
        return pixels.count(match)
    }

    private fun clickOption(detail: DetailFragment, id: Int) {
        detail.requireView().findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Opaque pixels farther from the centre than 30% of the side. */
    private fun Bitmap.outerPixels(): Int {
        var n = 0
        for (y in 0 until height) for (x in 0 until width) {
            val dx = x - width / 2f
            val dy = y - height / 2f
            // Squared distances avoid a square root: in a 100-pixel bitmap the centre is at 50 and
            // the limit is 30, so pixel (90, 50) counts, since 40² = 1600 > 900, if it is fully
            // opaque.
            if (dx * dx + dy * dy > (0.3f * width) * (0.3f * width) && Color.alpha(getPixel(x, y)) == 255) n++
        }
        return n
    }

    @Test
    fun eachClocksFaceIsDrawnAndRedrawnWithAChangedSetting() {
        for (id in 1..4) {
            val detail = openDetail(id)
            // Calls one redraw directly, so its result can be read at once.
            ClockTaskRunnable(detail).run()
            val face = detail.drawBitmap!!
            assertTrue("clock $id face", face.outerPixels() > 500)

            // At half size nothing of the face reaches the outer ring.
            detail.preferences.setInt("CLOCK${id}_SIZE", 50)
            ClockTaskRunnable(detail).run()
            // face was fetched before the redraw, so this check expects the redraw to paint into
            // the same bitmap.
            assertEquals("clock $id at half size", 0, face.outerPixels())
            // Back returns to the dashboard, so the next id can be opened from it.
            activity.onBackPressedDispatcher.onBackPressed()
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun secondHandOfClock2FollowsItsSecondsSetting() {
        val detail = openDetail(2)
        detail.preferences.setBoolean("CLOCK2_SECOND_ARROW", false)
        ClockTaskRunnable(detail).run()
        // With seconds off, the drawn bitmap must match squareBitmap exactly; turning them on must
        // change at least one pixel.
        assertTrue(detail.drawBitmap!!.sameAs(detail.squareBitmap))
        detail.preferences.setBoolean("CLOCK2_SECOND_ARROW", true)
        ClockTaskRunnable(detail).run()
        assertFalse(detail.drawBitmap!!.sameAs(detail.squareBitmap))
    }

    @Test
    fun previewOpensForTheClock() {
        val detail = openDetail(4)
        // With no interstitial held, the click is expected to open the preview directly.
        assertNull(detail.interstitialAd)
        clickOption(detail, R.id.btnPreview)
        val preview = activity.supportFragmentManager.findFragmentByTag("ClockPreviewFragment")!!
        assertEquals(4, preview.requireArguments().getParcelable<ClockData>("data")!!.id)
    }

    @Test
    fun moreOpensTheStorePage() {
        clickOption(openDetail(1), R.id.ivMore)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID", intent.dataString)
    }

    @Test
    fun optionsOpenTheLiveWallpaperAndTheClocksSettings() {
        val detail = openDetail(3)
        clickOption(detail, R.id.menu_live_wallpaper)
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(activity).nextStartedActivity.action)

        clickOption(detail, R.id.menu_settings)
        val settings = activity.supportFragmentManager.findFragmentByTag("ClockSettingsFragment")!!
        // The settings screen receives the clock's id and name as arguments.
        assertEquals(3, settings.requireArguments().getInt("CLOCK_ID"))
        assertEquals("Clock 3", settings.requireArguments().getString("CLOCK_NAME"))
    }

    @Test
    fun adNavigationCallbackNavigatesWhenTheAdClosesOrFailsToShow() {
        val detail = openDetail(2)
        // With liveWallpaperPending left unset, a dismissed ad is expected to open the preview of
        // this clock.
        AdNavigationCallback(detail).onAdDismissedFullScreenContent()
        ShadowLooper.idleMainLooper()
        assertEquals(2, activity.supportFragmentManager.findFragmentByTag("ClockPreviewFragment")!!
            .requireArguments().getParcelable<ClockData>("data")!!.id)

        // With a wallpaper request pending, a failed ad must clear the flag and open the system's
        // live wallpaper chooser for this app's service.
        detail.liveWallpaperPending = true
        AdNavigationCallback(detail).onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError(0, "x"))
        assertFalse(detail.liveWallpaperPending)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.action)
        assertEquals(ClockWallpaperService::class.java.name,
            intent.getParcelableExtra<android.content.ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)!!.className)
    }
}
