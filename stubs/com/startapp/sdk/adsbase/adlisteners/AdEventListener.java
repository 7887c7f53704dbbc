// Stand-in for the StartApp SDK, which no registry here serves: no ad server is reachable, so no
// ad ever loads and showAd reports that nothing was displayed.
package com.startapp.sdk.adsbase.adlisteners;

import com.startapp.sdk.adsbase.Ad;

public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
