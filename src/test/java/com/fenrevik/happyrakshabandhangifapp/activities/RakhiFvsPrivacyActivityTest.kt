/*
 * Runs the privacy screen under Robolectric. It checks that the screen loads the bundled policy
 * page into its WebView and holds one banner view once the main looper drains. It also checks that
 * the banner container is empty after teardown and that the up arrow finishes the screen.
 */
package com.fenrevik.happyrakshabandhangifapp.activities

import android.os.Looper
import android.webkit.WebView
import android.widget.RelativeLayout
import com.fenrevik.happyrakshabandhangifapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RakhiFvsPrivacyActivityTest {
    private val controller = Robolectric.buildActivity(RakhiFvsPrivacyActivity::class.java).setup()
    private val activity = controller.get()

    @Test
    fun showsThePolicyPageWithABannerThatGoesWithTheScreen() {
        val webView = activity.findViewById<WebView>(R.id.wvPrivacy)
        assertEquals("file:///android_asset/FVSPrivacyPolicy.html", shadowOf(webView).lastLoadedUrl)
        // Runs pending main-looper tasks before the banner container is checked.
        shadowOf(Looper.getMainLooper()).idle()
        val banner = activity.findViewById<RelativeLayout>(R.id.bannerAdContainer)
        assertEquals(1, banner.childCount)
        // Walks the whole lifecycle down to destroy; an empty container afterwards shows the
        // banner view is removed at teardown.
        controller.pause().resume().pause().stop().destroy()
        assertEquals(0, banner.childCount)
    }

    @Test
    fun upArrowClosesTheScreen() {
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }
}
