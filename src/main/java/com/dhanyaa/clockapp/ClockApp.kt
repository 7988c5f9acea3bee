package com.dhanyaa.clockapp

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import preferences.AppPreferences

/** Starts Koin with the one AppPreferences that the screens and the wallpaper share. */
class ClockApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // A new start replaces any earlier Koin of this process (tests start the app again).
        stopKoin()
        startKoin {
            androidContext(this@ClockApp)
            modules(module { single { AppPreferences(androidContext()) } })
        }
    }
}
