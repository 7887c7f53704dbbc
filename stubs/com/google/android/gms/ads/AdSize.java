// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad server is reachable,
// so every load fails and nothing is ever shown.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
