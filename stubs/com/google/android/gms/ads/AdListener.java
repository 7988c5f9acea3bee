// Stand-in for the Google Mobile Ads SDK (not served): every ad load answers "no fill".
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
