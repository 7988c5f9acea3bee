package com.dhanyaa.clockapp.activities

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import app.base.BaseActivity
import app.clock.DashboardFragment
import app.clock.DetailFragment
import com.dhanyaa.clockapp.ClockWallpaperService
import com.dhanyaa.clockapp.R
import org.koin.android.ext.android.inject
import preferences.AppPreferences

class MainActivity : BaseActivity() {
    private val preferences by inject<AppPreferences>()

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initViews() {
        // On re-creation the fragment manager restores the screens itself.
        if (supportFragmentManager.findFragmentById(R.id.flContainer) == null) {
            supportFragmentManager.beginTransaction().add(R.id.flContainer, DashboardFragment()).commit()
        }
    }

    /**
     * Records the clock of the detail screen as the wallpaper's clock and opens the system's screen
     * for setting the app's live wallpaper.
     */
    fun setLiveWallpaper() {
        val detail = supportFragmentManager.findFragmentByTag(DetailFragment::class.java.simpleName) as DetailFragment?
        detail?.clockData?.let { preferences.setInt(ClockWallpaperService.CLOCK_ID, it.id) }
        startActivity(
            Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(this, ClockWallpaperService::class.java)
            )
        )
    }
}
