// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad server is reachable,
// so every load fails and nothing is ever shown.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
