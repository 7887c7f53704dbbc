/*
 * Requests a Google native ad for the container. When one arrives, its headline goes into the
 * inflated Google layout and that view replaces the container's contents. If the request fails,
 * loadFacebookNative requests a Facebook native ad instead. Once that ad loads, the SDK's rendered
 * view goes into the container. A Facebook failure is only logged, so the container keeps whatever
 * it held. Every log line starts with the caller's tag, which lets tests count requests per list
 * position.
 */
package com.fenrevik.happyrakshabandhangifapp.util

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeAdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.fenrevik.happyrakshabandhangifapp.R
import com.fenrevik.happyrakshabandhangifapp.model.RakhiFvsAdsId

/**
 * Loads one native ad for a list row: Google's first and, when it fails, Facebook's.
 */
object RakhiFvsNativeAdLoaderCombined {
    private const val TAG = "RakhiFvsNativeAdLoader"

    fun build(context: Context, inflater: LayoutInflater, container: RelativeLayout, tag: String) {
        // Tests match the end of this line, such as "Pos :: 2 :: loading Google native ad", to
        // count requests for one position.
        Log.d(TAG, "$tag :: loading Google native ad")
        AdLoader.Builder(context, RakhiFvsAdsId.getSingleton().googleAdMobNativeId)
            .forNativeAd { nativeAd ->
                val adView = inflater.inflate(R.layout.rakhifvsnative_ad_google, container, false)
                        as com.google.android.gms.ads.nativead.NativeAdView
                val headline = adView.findViewById<TextView>(R.id.tvAdHeadline)
                headline.text = nativeAd.headline
                // The headline view is registered before setNativeAd, so the ad is attached with
                // that asset already known.
                adView.setHeadlineView(headline)
                adView.setNativeAd(nativeAd)
                // removeAllViews leaves the new ad view as the container's only child.
                container.removeAllViews()
                container.addView(adView)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, "$tag :: Google native ad failed: " + adError.message)
                    loadFacebookNative(context, container, tag)
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    private fun loadFacebookNative(context: Context, container: RelativeLayout, tag: String) {
        // Kept in scope so that onAdLoaded renders this same loaded object.
        val nativeAd = NativeAd(context, RakhiFvsAdsId.getSingleton().fbNative)
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(object : NativeAdListener {
            override fun onAdLoaded(ad: Ad) {
                container.removeAllViews()
                container.addView(NativeAdView.render(context, nativeAd))
            }

            override fun onError(ad: Ad, adError: AdError) {
                Log.d(TAG, "$tag :: Facebook native ad failed: " + adError.errorMessage)
            }

            override fun onMediaDownloaded(ad: Ad) {
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }
        }).build())
    }
}
