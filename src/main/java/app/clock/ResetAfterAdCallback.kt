package app.clock

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Runs the settings reset once the interstitial closes or fails to show, so the reset happens
 * whether or not the ad was seen.
 */
class ResetAfterAdCallback(val fragment: ClockSettingsFragment) : FullScreenContentCallback() {
    /** The used ad is dropped and the next one requested before the reset. */
    override fun onAdDismissedFullScreenContent() {
        fragment.interstitialAd = null
        fragment.loadInterstitialAd()
        fragment.resetToDefaults()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        fragment.interstitialAd = null
        fragment.resetToDefaults()
    }
}
