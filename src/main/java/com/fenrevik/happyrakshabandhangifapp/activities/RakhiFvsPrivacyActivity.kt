/*
 * Shows the privacy policy HTML bundled in the app's assets inside a WebView, under a toolbar
 * titled "Privacy & Policy" with an up arrow. A banner ad is built into its container during
 * onCreate. The pause, resume and destroy callbacks pass that same container to the banner
 * lifecycle helper.
 */
package com.fenrevik.happyrakshabandhangifapp.activities

import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.fenrevik.happyrakshabandhangifapp.R
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsBannerAdLoader
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsBannerLifeCycle

class RakhiFvsPrivacyActivity : AppCompatActivity() {
    private var wbPolicy: WebView? = null
    private var bannerAdLayoutContainer: RelativeLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rakhifvsactivity_privacy)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = "Privacy & Policy"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        bannerAdLayoutContainer = findViewById(R.id.bannerAdContainer)
        // The banner is built before the WebView load, so a later load failure does not stop the
        // ad request.
        RakhiFvsBannerAdLoader.build(this, bannerAdLayoutContainer!!)
        // Any exception while finding the WebView or loading the asset shows a short toast and
        // closes the screen.
        try {
            wbPolicy= findViewById(R.id.wvPrivacy)
            wbPolicy!!.loadUrl("file:///android_asset/FVSPrivacyPolicy.html")
        } catch (e: Exception) {
            Toast.makeText(this, "Something Wrong", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow simply finishes this activity, and the super result is still returned
            // for every item.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // The banner is paused before the superclass call and resumed before it as well.
        RakhiFvsBannerLifeCycle.pauseBanner(bannerAdLayoutContainer)
        super.onPause()
    }

    override fun onResume() {
        RakhiFvsBannerLifeCycle.resumeBanner(bannerAdLayoutContainer)
        super.onResume()
    }

    override fun onDestroy() {
        RakhiFvsBannerLifeCycle.destroyBanner(bannerAdLayoutContainer)
        super.onDestroy()
    }
}
