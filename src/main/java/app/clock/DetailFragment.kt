/*
 * Shows the detail screen for one clock. It reads ClockData from the "data" argument, loads the
 * settings object that matches its id (1 to 4), tints the background and allocates square bitmaps
 * sized to the shorter screen side. While the fragment is resumed, a Timer posts updateTask to the
 * UI thread once a second, and preference changes set needsRefresh and reload the active settings.
 * The preview button shows a preloaded interstitial ad when one exists and lets
 * AdNavigationCallback continue afterward. Without an ad it goes straight to the wallpaper or the
 * preview; the settings menu opens ClockSettingsFragment.
 */
package app.clock

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dhanyaa.clockapp.R
import com.dhanyaa.clockapp.activities.MainActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.button.MaterialButton
import com.joaquimley.faboptions.FabOptions
import app.clock2.AnalogClockSettings
import app.clock2.ClockPrefs
import app.clock2.ClockVariantSettings
import model.ClockData
import preferences.AppPreferences
import org.koin.android.ext.android.inject
import java.util.Timer
import java.util.TimerTask
import kotlin.math.min

class DetailFragment : BaseFragment(), SharedPreferences.OnSharedPreferenceChangeListener
{
    // @JvmField exposes these as plain fields without getters, for code such as ClockTaskRunnable,
    // which receives this fragment.
    @JvmField
    var drawnMinute = 0
    // Set in initViews to the shorter screen side in pixels, e.g. 1080 on a 1080x2340 display;
    // both bitmaps are bitmapSize by bitmapSize.
    @JvmField
    var bitmapSize = 0
    // A new Timer is created on each resume, because a cancelled Timer cannot be scheduled again.
    var refreshTimer : Timer ?= null
    // Set from the arguments in initViews; its id decides which one of the four settings fields
    // below is non-null.
    @JvmField
    var clockData: ClockData? = null
    @JvmField
    var clock1Settings: ClockVariantSettings? = null
    @JvmField
    var clock4Settings: ClockVariantSettings? = null
    @JvmField
    var clock2Settings: AnalogClockSettings? = null
    @JvmField
    var clock3Settings: ClockPrefs? = null
    // Starts true and is set true again on each preference change; nothing in this class clears
    // it.
    @JvmField
    var needsRefresh = true
    // Holds a loaded ad until it is shown; AdNavigationCallback and the load-failure callback
    // reset it to null.
    var interstitialAd : InterstitialAd ?= null
    // When true, the next preview click or ad close sets the live wallpaper instead of opening the
    // preview, and clears the flag.
    var liveWallpaperPending = false
    // squareBitmap, drawBitmap and drawCanvas are allocated together and only while squareBitmap
    // is null, so a recreated view keeps the existing buffers.
    @JvmField
    var squareBitmap: Bitmap? = null
    @JvmField
    var drawBitmap: Bitmap? = null
    @JvmField
    var drawCanvas: Canvas? = null
    // The timer tasks post this runnable; if it is null, ticks do nothing, but the timer keeps
    // running.
    var updateTask: Runnable? = ClockTaskRunnable(this)

    override fun getLayoutId(): Int = R.layout.fragment_detail

    // Koin resolves AppPreferences on the first access of preferences, not when the fragment is
    // constructed.
    val preferencesLazy = inject<AppPreferences>()

    val preferences: AppPreferences get() = preferencesLazy.value

    // Stops the ticks; the timer is created again only in onResume() or initViews.
    override fun onStop() {
        super.onStop()
        refreshTimer?.cancel()
    }

    // Also unregisters the preference listener, pairing with the registration in onResume().
    override fun onPause() {
        super.onPause()
        refreshTimer?.cancel()
        preferences.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause keeps the listener active only while the
        // fragment is resumed.
        preferences.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
        // Cancels the timer left by initViews or by an earlier resume, so that only one Timer
        // ticks.
        refreshTimer?.cancel()
        refreshTimer = Timer()
        // Delay 0 and period 1000 ms: the first tick comes at once, then one each second, at a
        // fixed rate that catches up after delays.
        refreshTimer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // TimerTask runs on a background thread, so the update is handed to the UI thread,
                // and skipped while activity is null.
                if (updateTask != null && activity != null)
                    requireActivity().runOnUiThread(updateTask)
            }
        }, 0, 1000)

        // An ad is requested only when none is held, so a loaded but unshown ad is kept across
        // resumes.
        if(interstitialAd == null){
            loadInterstitialAd()
        }
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        Log.e("Test","onChange")
        // Any key change marks the clock for redraw, even a key unrelated to the active clock.
        needsRefresh = true
        // Only the settings object created in initViews for this id is reloaded; ids outside 1 to
        // 4 match no branch.
        when(clockData!!.id) {
            1 -> {
                clock1Settings!!.load(preferences.sharedPreferences)
            }
            2 -> {
                clock2Settings!!.load(preferences.sharedPreferences)
            }
            3 -> {
                clock3Settings!!.load(preferences.sharedPreferences)
            }
            4 -> {
                clock4Settings!!.load(preferences.sharedPreferences)
            }
        }
    }

    override fun initViews(view : View)
    {
        val displayMetrics = resources.displayMetrics
        // Without arguments, no name, settings, background or banner are set, but the buttons,
        // bitmaps and timer below still are.
        arguments?.let {
            // When arguments exist, they must contain "data", or the !! throws.
            val data = it.getParcelable<ClockData>("data")!!
            (view.findViewById<View>(R.id.tvName) as AppCompatTextView).setText(data.name)
            clockData = data
            val clockType = data.id
            // Ids 1 and 4 both use ClockVariantSettings, built with 1 and 0; the background color
            // is applied only for ids 1 to 4.
            if (clockType in 1..4) {
                when (clockType) {
                    1 -> clock1Settings = ClockVariantSettings(1)
                        .also { it.load(preferences.sharedPreferences) }
                    2 -> clock2Settings = AnalogClockSettings()
                        .also { it.load(preferences.sharedPreferences) }
                    3 -> clock3Settings = ClockPrefs()
                        .also { it.load(preferences.sharedPreferences) }
                    4 -> clock4Settings = ClockVariantSettings(0)
                        .also { it.load(preferences.sharedPreferences) }
                }
                (view.findViewById<View>(R.id.rootLayout) as ConstraintLayout)
                    .setBackgroundColor(Color.parseColor(data.color))
            }
            val adView: AdView = view.findViewById<View>(R.id.adView) as AdView
            adView.loadAd(AdRequest.Builder().build())
        }

        (view.findViewById<View>(R.id.btnPreview) as MaterialButton).setOnClickListener(this)
        (view.findViewById<View>(R.id.ivMore) as AppCompatImageView).setOnClickListener(this)

        if (squareBitmap == null)
        {
            bitmapSize = min(displayMetrics.widthPixels, displayMetrics.heightPixels)
            // Each ARGB_8888 buffer takes 4 bytes per pixel, about 4.7 MB at 1080 by 1080.
            squareBitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888)
            drawBitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888)
            drawCanvas = Canvas(drawBitmap!!)
        }
        (view.findViewById<View>(R.id.fab_options) as FabOptions).setOnClickListener(this)
        // onResume() later cancels this timer and replaces it with its own.
        refreshTimer = Timer()
        refreshTimer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                if (updateTask != null && activity != null)
                    requireActivity().runOnUiThread(updateTask)
            }
        }, 0, 1000)
    }

    override fun onClick(v: View?)
    {
        // The base handler hides the soft keyboard before any action below runs.
        super.onClick(v)
        when(v?.id){
            R.id.btnPreview -> {
                // With an ad, navigation waits for AdNavigationCallback; without one, the same
                // steps run right away in the branch below.
                interstitialAd?.let {
                    it.setFullScreenContentCallback(AdNavigationCallback(this))
                    it.show(requireActivity())
                }?: run {
                    if (liveWallpaperPending) {
                        liveWallpaperPending = false
                        (activity as MainActivity).setLiveWallpaper()
                        return
                    }
                    clockData?.let { data ->
                        val args = Bundle()
                        args.putParcelable("data", data)
                        val clockPreviewFragment = ClockPreviewFragment()
                        clockPreviewFragment.arguments = args
                        // The preview is added on top of this fragment, which is hidden, and the
                        // transaction goes on the back stack; false selects commit().
                        replaceFragment(R.id.flContainer, this@DetailFragment, clockPreviewFragment, false)
                    }
                }
            }
            R.id.ivMore -> {
                try {
                    val uri = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"
                    // If no activity handles the view intent, the same intent is tried again
                    // through a chooser.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
                } catch (e: ActivityNotFoundException) {
                    val uri = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"
                    startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW, Uri.parse(uri)), null))
                }
            }
            R.id.menu_live_wallpaper -> (activity as MainActivity).setLiveWallpaper()
            R.id.menu_settings -> {
                clockData?.let { data ->
                    val id = data.id
                    // The name is asserted non-null and passed to the settings screen as
                    // CLOCK_NAME, together with the id as CLOCK_ID.
                    val name = data.name!!
                    val args = Bundle()
                    args.putInt("CLOCK_ID", id)
                    args.putString("CLOCK_NAME", name)
                    val clockSettingsFragment = ClockSettingsFragment()
                    clockSettingsFragment.arguments = args
                    replaceFragment(R.id.flContainer, this, clockSettingsFragment, false)
                }
            }
        }
    }

    fun loadInterstitialAd(){
        // requireActivity() throws when the fragment is detached, so this must only run while it
        // is attached to an activity.
        InterstitialAd.load(requireActivity(),
            getString(R.string.interstitial_ad),
            AdRequest.Builder().build(),object : InterstitialAdLoadCallback(){
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Cleared on failure, so the next onResume() requests again.
                    interstitialAd = null
                }

                // A later load replaces any earlier ad that was not shown.
                override fun onAdLoaded(interstitialAdResult: InterstitialAd) {
                    interstitialAd = interstitialAdResult
                }
            })
    }
}
