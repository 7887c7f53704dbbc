/*
 * Every value is a constant field, so all callers of getSingleton read the same ids.
 * RakhiFvsBannerAdLoader and RakhiFvsNativeAdLoaderCombined take their Google and Facebook ids
 * from here.
 */
package com.fenrevik.happyrakshabandhangifapp.model;

/**
 * The ad unit ids of the three networks and the quiz page, read by the screens and the ad loaders.
 */
public class RakhiFvsAdsId {
    /**
     * Created on the first getSingleton call and reused afterwards.
     */
    private static RakhiFvsAdsId singleton;

    private final String startAppId = "rakhifvs-startapp-app-id";
    private final String fbInterstitial = "rakhifvs_fb_interstitial";
    private final String fbBanner = "rakhifvs_fb_banner";
    private final String fbNative = "rakhifvs_fb_native";
    private final String googleAdMobInterstitialId = "rakhifvs/google/interstitial";
    private final String googleAdMobBannerId = "rakhifvs/google/banner";
    private final String googleAdMobNativeId = "rakhifvs/google/native";
    /**
     * The address that RakhiFvsMainActivityTest expects the quiz drawer item to open.
     */
    private final String qurekaUrl = "https://www.qureka.com/";

    public static RakhiFvsAdsId getSingleton() {
        if (singleton == null) {
            singleton = new RakhiFvsAdsId();
        }
        return singleton;
    }

    public String getStartAppId() {
        return startAppId;
    }

    public String getFbInterstitial() {
        return fbInterstitial;
    }

    public String getFbBanner() {
        return fbBanner;
    }

    public String getFbNative() {
        return fbNative;
    }

    public String getGoogleAdMobInterstitialId() {
        return googleAdMobInterstitialId;
    }

    public String getGoogleAdMobBannerId() {
        return googleAdMobBannerId;
    }

    public String getGoogleAdMobNativeId() {
        return googleAdMobNativeId;
    }

    public String getQurekaUrl() {
        return qurekaUrl;
    }
}
