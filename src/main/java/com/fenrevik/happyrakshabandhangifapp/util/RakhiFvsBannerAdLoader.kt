/*
 * Adds a Google banner of the standard BANNER size to the container and starts its request. On
 * failure the Google view is destroyed, and loadFacebookBanner puts a 50dp-tall Facebook banner in
 * its place. A Facebook failure is only logged, which leaves its unfilled view in the container.
 * RakhiFvsBannerLifeCycle later works on whichever view is the container's first child.
 */
package com.fenrevik.happyrakshabandhangifapp.util

import android.app.Activity
import android.util.Log
import android.widget.RelativeLayout
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.fenrevik.happyrakshabandhangifapp.model.RakhiFvsAdsId

/**
 * Puts a banner into the container: a Google banner first and, when it fails, a Facebook one.
 */
object RakhiFvsBannerAdLoader {
    private const val TAG = "RakhiFvsBannerAdLoader"

    fun build(activity: Activity, container: RelativeLayout) {
        val adView = AdView(activity)
        adView.setAdSize(AdSize.BANNER)
        adView.setAdUnitId(RakhiFvsAdsId.getSingleton().googleAdMobBannerId)
        adView.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d(TAG, "Google banner failed: " + adError.message)
                // Destroyed before loadFacebookBanner clears the container and puts the Facebook
                // view in its place.
                adView.destroy()
                loadFacebookBanner(activity, container)
            }
        })
        // Clearing first keeps this banner as the only child, which is the one
        // RakhiFvsBannerLifeCycle reads at index 0.
        container.removeAllViews()
        container.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    private fun loadFacebookBanner(activity: Activity, container: RelativeLayout) {
        val adView = com.facebook.ads.AdView(
            activity, RakhiFvsAdsId.getSingleton().fbBanner, com.facebook.ads.AdSize.BANNER_HEIGHT_50
        )
        // Removes the failed Google view so the Facebook banner becomes child 0.
        container.removeAllViews()
        container.addView(adView)
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(object : com.facebook.ads.AdListener {
            override fun onError(ad: Ad, adError: AdError) {
                Log.d(TAG, "Facebook banner failed: " + adError.errorMessage)
            }

            override fun onAdLoaded(ad: Ad) {
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }
        }).build())
    }
}
