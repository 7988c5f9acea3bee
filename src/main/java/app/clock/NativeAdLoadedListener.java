package app.clock;

import android.view.View;
import android.widget.FrameLayout;

import com.dhanyaa.clockapp.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Shows a loaded native ad in the settings screen's ad slot while the fragment has its view;
 * otherwise the ad is destroyed.
 */
public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final ClockSettingsFragment fragment;

    public NativeAdLoadedListener(ClockSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        View root = fragment.getView();
        if (root == null) {
            ad.destroy();
            return;
        }
        NativeAdView adView = new NativeAdView(root.getContext());
        adView.setNativeAd(ad);
        FrameLayout slot = root.findViewById(R.id.flNativeAd);
        slot.removeAllViews();
        slot.addView(adView);
    }
}
