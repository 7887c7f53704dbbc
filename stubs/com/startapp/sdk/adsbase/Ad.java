// Stand-in for the StartApp SDK, which no registry here serves: no ad server is reachable, so no
// ad ever loads and showAd reports that nothing was displayed.
package com.startapp.sdk.adsbase;

public class Ad {
}
