/*
 * Checks the live wallpaper path. setLiveWallpaper stores the id of the clock on screen and starts
 * the system screen for choosing ClockWallpaperService, and the service's engine draws the clock
 * whose id is stored in AppPreferences. BitmapHolder gives the engine a surface backed by one
 * bitmap: each lockCanvas draws into it and each unlockCanvasAndPost counts a frame, so a test can
 * read pixels and count redraws. Native graphics mode makes those draws real pixels.
 */
package com.dhanyaa.clockapp

import android.app.WallpaperManager
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.view.Surface
import android.view.SurfaceHolder
import app.clock.DashboardFragment
import app.clock.DetailFragment
import com.dhanyaa.clockapp.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import preferences.AppPreferences

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WallpaperTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own set-up activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * A getter, so the Koin lookup happens each time prefs is used, after the activity has been
     * set up.
     */
    private val prefs get() = GlobalContext.get().get<AppPreferences>()

    /** A surface that draws into a bitmap. */
    private class BitmapHolder(val bitmap: Bitmap) : SurfaceHolder {
        var frames = 0
        override fun lockCanvas(): Canvas = Canvas(bitmap)
        override fun lockCanvas(dirty: Rect?): Canvas = Canvas(bitmap)
        override fun unlockCanvasAndPost(canvas: Canvas) { frames++ }
        override fun getSurfaceFrame() = Rect(0, 0, bitmap.width, bitmap.height)
        override fun getSurface(): Surface? = null
        override fun addCallback(callback: SurfaceHolder.Callback?) {}
        override fun removeCallback(callback: SurfaceHolder.Callback?) {}
        override fun isCreating() = false
        @Deprecated("") override fun setType(type: Int) {}
        override fun setFixedSize(width: Int, height: Int) {}
        override fun setSizeFromLayout() {}
        override fun setFormat(format: Int) {}
        override fun setKeepScreenOn(screenOn: Boolean) {}
    }

    @Test
    fun setLiveWallpaperRecordsTheClockOnScreenAndOpensTheSystemScreenForTheService() {
        val dashboard = activity.supportFragmentManager.findFragmentById(R.id.flContainer) as DashboardFragment
        val detail = DetailFragment()
        // clocks[2] is the third clock; the assertion below expects id 3 to be stored for it.
        detail.arguments = Bundle().apply { putParcelable("data", dashboard.clocks[2]) }
        // The detail page replaces the dashboard in the container, so the clock on screen is the
        // one passed as data.
        dashboard.replaceFragment(R.id.flContainer, dashboard, detail, false)
        ShadowLooper.idleMainLooper()

        activity.setLiveWallpaper()
        assertEquals(3, prefs.sharedPreferences.getInt(ClockWallpaperService.CLOCK_ID, 0))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.action)
        assertEquals(ComponentName(activity, ClockWallpaperService::class.java),
            intent.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
    }

    @Test
    fun engineDrawsTheRecordedClockEverySecondWhileVisible() {
        // Clock 2 is stored before the service starts. Background colours are read from keys that
        // carry the clock's number, CLOCK2_COLOR_BACK and CLOCK4_COLOR_BACK.
        prefs.setInt(ClockWallpaperService.CLOCK_ID, 2)
        prefs.setInt("CLOCK2_COLOR_BACK", 0xFF102030.toInt())
        prefs.setInt("CLOCK4_COLOR_BACK", 0xFF405060.toInt())
        val service = Robolectric.setupService(ClockWallpaperService::class.java)
        val engine = service.onCreateEngine() as ClockWallpaperService.ClockEngine
        val holder = BitmapHolder(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888))
        // Becoming visible draws one frame at once, since frames is 1 right after these calls.
        engine.onCreate(holder)
        engine.onSurfaceCreated(holder)
        engine.onVisibilityChanged(true)

        val bitmap = holder.bitmap
        assertEquals(1, holder.frames)
        // The corner pixel has clock 2's background colour.
        assertEquals(0xFF102030.toInt(), bitmap.getPixel(0, 0))
        // The face: many pixels of the middle square are not the background.
        var face = 0
        // Counts the non-background pixels in rows 50 to 249, the 200x200 square in the middle of
        // the 200x300 bitmap. More than 2000 of its 40000 pixels, that is 5%, must differ.
        for (y in 50 until 250) for (x in 0 until 200) if (bitmap.getPixel(x, y) != 0xFF102030.toInt()) face++
        assertTrue(face > 2000)

        // The stored id changes without the engine being told, so the next redraw must read it
        // again.
        prefs.setInt(ClockWallpaperService.CLOCK_ID, 4)
        // Moving the main looper on by one second lets the engine's repeated redraw run at least
        // once more, and the corner then shows clock 4's background.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(holder.frames >= 2)
        assertEquals(0xFF405060.toInt(), bitmap.getPixel(0, 0))

        // After the engine becomes hidden, three more seconds bring no new frame, so redrawing
        // stops while it is hidden.
        engine.onVisibilityChanged(false)
        val frames = holder.frames
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(frames, holder.frames)
        engine.onDestroy()
    }
}
