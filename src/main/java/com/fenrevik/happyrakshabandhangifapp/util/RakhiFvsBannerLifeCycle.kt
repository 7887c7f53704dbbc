/*
 * pause and resume act only when the first child is a Google AdView; as? gives null for a Facebook
 * view or an empty container, so they then do nothing. destroyBanner handles both banner kinds and
 * clears the container. For any other child it returns and leaves that child in place.
 */
package com.fenrevik.happyrakshabandhangifapp.util

import android.view.View
import android.widget.RelativeLayout
import com.google.android.gms.ads.AdView

/**
 * Follows the screen's lifecycle with the banner that RakhiFvsBannerAdLoader put into a container.
 */
object RakhiFvsBannerLifeCycle {
    fun pauseBanner(container: RelativeLayout?) {
        (banner(container) as? AdView)?.pause()
    }

    fun resumeBanner(container: RelativeLayout?) {
        (banner(container) as? AdView)?.resume()
    }

    fun destroyBanner(container: RelativeLayout?) {
        when (val banner = banner(container)) {
            is AdView -> banner.destroy()
            is com.facebook.ads.AdView -> banner.destroy()
            else -> return
        }
        container?.removeAllViews()
    }

    private fun banner(container: RelativeLayout?): View? =
        if (container != null && container.childCount > 0) container.getChildAt(0) else null
}
