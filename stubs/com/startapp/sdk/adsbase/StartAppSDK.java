// Stand-in for the StartApp SDK, which no registry here serves: no ad server is reachable, so no
// ad ever loads and showAd reports that nothing was displayed.
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {
    private StartAppSDK() {
    }

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
