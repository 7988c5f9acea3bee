// Stand-in for the Google Mobile Ads SDK (not served): every ad load answers "no fill".
// The banner stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "banner: " + LoadAdError.noFill().getMessage());
    }
}
