/*
 * Ad listener whose only override ignores load failures, leaving other events to the base class.
 */
package app.clock;

public final class AdFailedListener extends com.google.android.gms.ads.AdListener {
    @Override
    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
        // Load failures are ignored.
    }
}
