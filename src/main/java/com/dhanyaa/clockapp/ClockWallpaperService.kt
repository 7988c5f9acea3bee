/*
 * Live wallpaper whose engine redraws the recorded clock with ClockFaceDrawer once a second while
 * visible. The tick runnable reposts itself on a main-thread handler, and visibility changes,
 * surface destruction and engine destruction remove it. A preference listener, registered for the
 * engine's lifetime, forces an immediate redraw on any settings change.
 */
package com.dhanyaa.clockapp

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import app.clock.ClockFaceDrawer
import org.koin.android.ext.android.inject
import preferences.AppPreferences

/** The live wallpaper: the clock recorded by MainActivity.setLiveWallpaper(), ticking. */
class ClockWallpaperService : WallpaperService() {
    private val preferences by inject<AppPreferences>()

    override fun onCreateEngine(): Engine = ClockEngine()

    inner class ClockEngine : Engine(), SharedPreferences.OnSharedPreferenceChangeListener {
        private val handler = Handler(Looper.getMainLooper())
        private var holder: SurfaceHolder? = null
        private val tick = object : Runnable {
            override fun run() {
                draw()
                handler.postDelayed(this, 1000)
            }
        }

        override fun onCreate(surfaceHolder: SurfaceHolder?) {
            super.onCreate(surfaceHolder)
            preferences.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            // Removing first keeps at most one tick pending however often visibility flips;
            // becoming visible draws at once and starts the next tick.
            handler.removeCallbacks(tick)
            if (visible) tick.run()
        }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            // Kept for draw(), which does nothing until a surface exists and after it is
            // destroyed.
            this.holder = holder
        }

        override fun onSurfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            draw()
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            handler.removeCallbacks(tick)
            this.holder = null
            super.onSurfaceDestroyed(holder)
        }

        /** A settings change is drawn at once, not at the next tick. */
        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
            if (isVisible) draw()
        }

        override fun onDestroy() {
            handler.removeCallbacks(tick)
            preferences.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
            super.onDestroy()
        }

        fun draw() {
            val holder = holder ?: return
            // lockCanvas() returns null when the surface cannot be drawn on, and the frame is then
            // skipped.
            val canvas = holder.lockCanvas() ?: return
            try {
                // Clock 1 is shown until setLiveWallpaper() records another.
                val clockId = preferences.sharedPreferences.getInt(CLOCK_ID, 1)
                ClockFaceDrawer.draw(applicationContext, canvas, clockId, preferences.sharedPreferences)
            } finally {
                holder.unlockCanvasAndPost(canvas)
            }
        }
    }

    companion object {
        /** The AppPreferences key of the clock that the wallpaper shows. */
        const val CLOCK_ID = "WALLPAPER_CLOCK_ID"
    }
}
