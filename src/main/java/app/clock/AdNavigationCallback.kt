/*
 * Handles an interstitial ad on a DetailFragment after the ad closes or fails to show. In both
 * cases it clears the fragment's ad, then either sets the live wallpaper if that was pending or
 * opens a ClockPreviewFragment with the fragment's clock data. A new ad load is started only after
 * a dismissal.
 */
package app.clock

import android.os.Bundle
import com.dhanyaa.clockapp.R
import com.dhanyaa.clockapp.activities.MainActivity

class AdNavigationCallback (val fragment : DetailFragment) : com.google.android.gms.ads.FullScreenContentCallback()
{
    override fun onAdDismissedFullScreenContent()
    {
        // The reference is dropped before the new load so that onResume() and the preview button
        // see no ad until loadInterstitialAd's callback stores one.
        fragment.interstitialAd = null
        fragment.loadInterstitialAd()
        if (fragment.liveWallpaperPending) {
            fragment.liveWallpaperPending = false
            (fragment.activity as MainActivity).setLiveWallpaper()
            return
        }
        fragment.clockData?.let { data ->
            val args = Bundle()
            args.putParcelable("data", data)
            val clockPreviewFragment = ClockPreviewFragment()
            clockPreviewFragment.arguments = args
            fragment.replaceFragment(R.id.flContainer, fragment, clockPreviewFragment, false)
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError)
    {
        fragment.interstitialAd = null
        if (fragment.liveWallpaperPending) {
            fragment.liveWallpaperPending = false
            (fragment.activity as MainActivity).setLiveWallpaper()
            return
        }
        fragment.clockData?.let { data ->
            val args = Bundle()
            args.putParcelable("data", data)
            val clockPreviewFragment = ClockPreviewFragment()
            clockPreviewFragment.arguments = args
            fragment.replaceFragment(R.id.flContainer, fragment, clockPreviewFragment, false)
        }
    }

    override fun onAdShowedFullScreenContent() {}
}
