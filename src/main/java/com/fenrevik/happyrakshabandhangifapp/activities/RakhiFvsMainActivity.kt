/*
 * Main screen that lists the GIFs bundled under the "gifimgs" assets folder in a grid with native
 * ad slots, behind a navigation drawer and a banner ad. onCreate builds the toolbar, the loading
 * dialog, the ad SDK objects, the drawer actions and the list, then starts loading a Google
 * interstitial. When a load fails, loading moves on to Facebook and then StartApp; showing in
 * onItemClick checks them in that same order. Tapping a GIF stores it in gif, and clickCount's
 * parity decides whether an ad is shown first. The viewer is then opened through
 * performActionAfterAd.
 */
package com.fenrevik.happyrakshabandhangifapp.activities

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.navigation.NavigationView
import com.fenrevik.happyrakshabandhangifapp.R
import com.fenrevik.happyrakshabandhangifapp.adapters.RakhiFvsRcvMainGifAdapter
import com.fenrevik.happyrakshabandhangifapp.bottomsheet.RakhiFvsExitBottomSheetDialog
import com.fenrevik.happyrakshabandhangifapp.model.RakhiFvsAdsId
import com.fenrevik.happyrakshabandhangifapp.model.RakhiFvsGif
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsAdPlacer
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsAdapterItem
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsBannerAdLoader
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsCustomSpanSizeLookup
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsPrefManager
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsRedirectToChrome
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener

/**
 * Receives grid taps through MainGifHolderListener, so the adapter built in extractGifData reports
 * clicks back to onItemClick.
 */
class RakhiFvsMainActivity : AppCompatActivity(), RakhiFvsRcvMainGifAdapter.MainGifHolderListener {
    private val TAG: String = "RakhiFvsMainActivity"

    private var rcvMainGifAdapter: RakhiFvsRcvMainGifAdapter? = null
    internal var operationCode = -1
    private var tvTotalFavorites: TextView? = null
    private var navigationFavorites: LinearLayout? = null
    private var navigationViewRateApp: LinearLayout? = null
    private var navigationViewShareApp: LinearLayout? = null
    private var navigationViewPrivacy: LinearLayout? = null
    private var navigationViewExit: LinearLayout? = null
    private var navigationQuiz: LinearLayout? = null
    private var rcvGifsContainer : RecyclerView? = null
    /**
     * Set by onItemClick before any ad is shown, because ad callbacks reach performActionAfterAd
     * later, and that method reads it to build the viewer intent.
     */
    lateinit var gif: RakhiFvsGif

    //Ads Variables
    private lateinit var startAppAd: StartAppAd
    private lateinit var facebookInterstitialAd: InterstitialAd
    /**
     * Null means no Google ad is ready: before the first load finishes, after a failed load, or
     * once an ad has shown or failed to show. That null is what sends onItemClick to the Facebook
     * and StartApp fallbacks.
     */
    private var googleInterstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    private lateinit var bannerAdContainerLayout: RelativeLayout
    private var loadingDialog: AlertDialog? = null
    /**
     * Only its parity is read. Taps made at counts 0, 2 and 4 try an ad, and taps at counts 1 and
     * 3 open the GIF directly.
     */
    var clickCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.rakhifvsactivity_main)

        // Declare the toolbar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        //Init LoadingDialog
        initLoadingDialog()

        // Setup the toolbar
        setSupportActionBar(toolbar)
        // The non-null assertion holds because setSupportActionBar was called just above with the
        // layout's toolbar.
        supportActionBar!!.setDisplayShowCustomEnabled(true)
        val customTitleView = LayoutInflater.from(this).inflate(R.layout.rakhifvscustum_title, null)
        val actionBarTitle = customTitleView.findViewById<TextView>(R.id.action_bar_title)
        actionBarTitle.text = getString(R.string.app_name)
        supportActionBar!!.customView = customTitleView

        //Init StartApp Sdk
        try {
            val startAppSdkId = RakhiFvsAdsId.getSingleton()?.startAppId
            // With no configured StartApp id, init is skipped, but the splash is still disabled on
            // the next line.
            startAppSdkId?.let { StartAppSDK.init(this, it, false) }
            StartAppAd.disableSplash()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            finish()
        }

        // Created here so onItemClick can query isAdLoaded, but it loads only after the Google
        // load fails.
        facebookInterstitialAd = InterstitialAd(this, RakhiFvsAdsId.getSingleton()?.fbInterstitial)
        startAppAd = StartAppAd(this)

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val navigationView = findViewById<NavigationView>(R.id.nav_view)

        // Setup drawer toogle
        val drawerToggle = ActionBarDrawerToggle(
            this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawer.addDrawerListener(drawerToggle)
        // Aligns the toolbar's drawer icon with the drawer's current open or closed state.
        drawerToggle.syncState()

        tvTotalFavorites = findViewById(R.id.tvTotalAdded)
        // Shows how many favorites are stored; onResume refreshes it after other screens were in
        // front.
        tvTotalFavorites!!.text =
            RakhiFvsPrefManager.getSingleton(this)!!.favorites.size.toString()

        navigationFavorites = findViewById(R.id.navigationViewMyStickers)
        navigationViewRateApp = findViewById(R.id.navigationViewRateApp)
        navigationViewShareApp = findViewById(R.id.navigationViewShareApp)
        navigationViewPrivacy = findViewById(R.id.navigationViewPrivacy)
        navigationViewExit = findViewById(R.id.navigationViewExit)
        navigationQuiz = findViewById(R.id.navigationQuiz)
        rcvGifsContainer = findViewById(R.id.rcvGifsContainer)

        navigationFavorites!!.setOnClickListener {
            drawer.closeDrawer(GravityCompat.START)
            startActivity(
                Intent(
                    this@RakhiFvsMainActivity,
                    RakhiFvsFavoriteGifActivity::class.java
                )
            )
        }

        navigationViewRateApp!!.setOnClickListener {
            drawer.closeDrawer(GravityCompat.START)
            // Tries the Play Store app through the market scheme first; when no app handles it,
            // ActivityNotFoundException falls back to the web listing.
            try {
                startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                )
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
        }

        navigationViewShareApp!!.setOnClickListener {
            drawer.closeDrawer(GravityCompat.START)
            val shareAppMsg =
                "Download " + getString(R.string.app_name) + " App\nAt: https://play.google.com/store/apps/details?id=$packageName"
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareAppMsg)
            startActivity(Intent.createChooser(sendIntent, "Share with"))
        }

        navigationViewPrivacy!!.setOnClickListener {
            drawer.closeDrawer(GravityCompat.START)
            startActivity(
                Intent(
                    this@RakhiFvsMainActivity,
                    RakhiFvsPrivacyActivity::class.java
                )
            )
        }

        navigationViewExit!!.setOnClickListener {
            drawer.closeDrawer(GravityCompat.START)
            RakhiFvsExitBottomSheetDialog.getInstance()
                .show(supportFragmentManager, "Exit")
        }

        navigationQuiz!!.setOnClickListener {
            drawer.closeDrawer(GravityCompat.START)
            // Opens the quiz URL from the ad-id singleton in a Chrome custom tab.
            RakhiFvsRedirectToChrome().openChromeCustomTabUrl(
                this,
                RakhiFvsAdsId.getSingleton()?.qurekaUrl,
                packageManager
            )
        }
        // Must run after rcvGifsContainer is looked up, since it sets the adapter on it and
        // asserts it is non-null.
        extractGifData()

        //Init Banner Ad
        bannerAdContainerLayout = findViewById(R.id.bannerAdContainer)
        RakhiFvsBannerAdLoader.build(this, bannerAdContainerLayout)

        //Load Google AdMob Interstitial
        loadGoogleInterstitial()
    }

    /**
     * Builds the grid data from the asset folder, marks each entry as favorite or not, mixes in ad
     * placeholders, then binds the adapter and the span sizing.
     */
    private fun extractGifData() {
        val arrayList = ArrayList<RakhiFvsGif>()

        val files = assets.list("gifimgs")
        // A null listing leaves the list empty, and the empty list still goes through the ad
        // placer and the adapter.
        if (files != null) {
            for ((index, path) in files.withIndex()) {
                Log.e(TAG, "index :: $index path :: $path")
                val assetPath = "gifimgs/" + path
                // Favorites are keyed by the same "gifimgs/" path that the item stores.
                val isFav: Boolean = RakhiFvsPrefManager.getSingleton(this@RakhiFvsMainActivity)!!.isFavorite(assetPath)
                arrayList.add(RakhiFvsGif(assetPath, isFav))
            }
        }

        // The three settings go to RakhiFvsAdPlacer; its result is ignored, so the adapter gets
        // whatever placeAds leaves in arrayList.
        val mediumTypeAdEvery = 4
        val initialAdPosition = 2
        val adLimit = 10

        val rakhiFvsAdPlacer = RakhiFvsAdPlacer<RakhiFvsGif>(
            mediumTypeAdEvery,
            initialAdPosition,
            adLimit
        )
        rakhiFvsAdPlacer.placeAds(arrayList, RakhiFvsGif(RakhiFvsAdapterItem.ITEM_TYPE_AD_NATIVE))
        rcvMainGifAdapter = RakhiFvsRcvMainGifAdapter(this, arrayList, this)
        rcvGifsContainer?.adapter = rcvMainGifAdapter
        // Keeps up to 50 off-screen item views bound, so scrolling back does not rebind them.
        rcvGifsContainer?.setItemViewCacheSize(50)
        //Set Span Size Lookup
        RakhiFvsCustomSpanSizeLookup.build(
            rcvGifsContainer!!,
            this,
            RakhiFvsAdapterItem.ITEM_TYPE_AD_NATIVE,
            2
        )
        // Hides the loader after a fixed 2000 ms whatever the state of the grid; myLooper is the
        // main looper because onCreate runs on the main thread.
        Handler(Looper.myLooper()!!).postDelayed({
            hideLoader()
        },2000)
    }

    override fun onItemClick(gif: RakhiFvsGif) {
        this.gif = gif
        // Worked through: count 0 goes to 1 and an ad is shown, and performActionAfterAd then sees
        // 1, which is odd, so it skips reloading. The next tap takes the else branch and makes the
        // count 2, which is even, so the Google ad is reloaded for the tap after.
        if (clickCount % 2 == 0) {
            clickCount++
            if (googleInterstitialAd != null) {
                // The callback is set before show so that dismissal, and a failure to show, both
                // still open the GIF.
                googleInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        Log.d(TAG, "Ad was dismissed.")
                        performActionAfterAd()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // Called when ad fails to show.
                        Log.d(TAG, "Ad failed to show.")
                        googleInterstitialAd = null
                        performActionAfterAd()
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d(TAG, "Ad showed fullscreen content.")
                        // Cleared as soon as the ad shows, so the same ad is never shown twice and
                        // later taps fall back until a reload succeeds.
                        googleInterstitialAd = null
                    }
                }
                googleInterstitialAd?.show(this)
            } else {
                //If Google Interstitial Ad is not available then show Facebook Interstitial Ad
                if (facebookInterstitialAd.isAdLoaded) {
                    facebookInterstitialAd.show()
                } else {
                    //If Facebook Interstitial Ad is not available then show StartApp Ad
                    startAppAd.showAd(object : AdDisplayListener {
                        override fun adHidden(p0: Ad?) {
                            performActionAfterAd()
                        }

                        override fun adDisplayed(p0: Ad?) {

                        }

                        override fun adClicked(p0: Ad?) {
                        }

                        override fun adNotDisplayed(p0: Ad?) {
                            performActionAfterAd()
                        }
                    })
                }
            }
        } else {
            clickCount++
            performActionAfterAd()
        }
    }

    /**
     * Closes an open drawer first; otherwise it shows the exit sheet, the same one the drawer's
     * Exit item shows, and never calls super.
     */
    override fun onBackPressed() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            RakhiFvsExitBottomSheetDialog.getInstance().show(supportFragmentManager, "Exit")
        }
    }

    /**
     * Starts the ad-load chain: a Google failure clears the stored ad and moves on to Facebook.
     */
    private fun loadGoogleInterstitial() {
        var adRequest = AdRequest.Builder().build()

        adRequest.let {
            com.google.android.gms.ads.interstitial.InterstitialAd.load(
                this,
                RakhiFvsAdsId.getSingleton()?.googleAdMobInterstitialId.toString(),
                it,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.d(TAG, adError.message)
                        googleInterstitialAd = null
                        loadFacebookInterstitial()
                    }

                    override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                        Log.d(TAG, "Ad was loaded.")
                        googleInterstitialAd = interstitialAd
                    }
                })
        }
    }

    /**
     * The listener goes on the load config, so it also handles the later show. Dismissal opens the
     * stored GIF, and a load error moves on to StartApp.
     */
    private fun loadFacebookInterstitial() {
        //Set Custom AdListener for Facebook Interstitial Ad
        val loadAdConfig = facebookInterstitialAd.buildLoadAdConfig().withAdListener(object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: com.facebook.ads.Ad) {
                Log.e(TAG, "Facebook Interstitial ad displayed.")
            }

            override fun onInterstitialDismissed(ad: com.facebook.ads.Ad) {
                Log.e(TAG, "Facebook Interstitial ad dismissed.")
                performActionAfterAd()
            }

            override fun onError(ad: com.facebook.ads.Ad, adError: com.facebook.ads.AdError) {
                Log.e(TAG, "Facebook Interstitial ad failed to load: " + adError.errorMessage)
                loadStartappInterstitial()
            }

            override fun onAdLoaded(ad: com.facebook.ads.Ad) {
                // Interstitial ad is loaded and ready to be displayed!
                Log.d(TAG, "Facebook Interstitial ad is loaded and ready to be displayed!")
            }

            override fun onAdClicked(ad: com.facebook.ads.Ad) {
                // Ad clicked callback
                Log.d(TAG, "Facebook Interstitial ad clicked!")
            }

            override fun onLoggingImpression(ad: com.facebook.ads.Ad) {
                // Ad impression logged callback
                Log.d(TAG, "Facebook Interstitial ad impression logged!")
            }
        })
        facebookInterstitialAd.loadAd(loadAdConfig.build())
    }

    /**
     * Callbacks are empty; the loaded ad stays inside startAppAd until showAd in onItemClick.
     */
    private fun loadStartappInterstitial() {
        startAppAd.loadAd(object : AdEventListener {
            override fun onReceiveAd(p0: Ad?) {
            }

            override fun onFailedToReceiveAd(p0: Ad?) {
            }
        })
    }

    /**
     * Reloads the Google interstitial only at even counts, which are reached on the taps that skip
     * the ad. Passes the asset path under the "path" extra.
     */
    private fun performActionAfterAd() {
        if(clickCount%2 == 0) {
            loadGoogleInterstitial()
        }
        val intent = Intent(this@RakhiFvsMainActivity, RakhiFvsViewGifActivity::class.java)
        intent.putExtra("path", gif.gifUrl)
        startActivity(intent)
    }

    /**
     * Not cancelable, so the user cannot dismiss it before hideLoader runs.
     */
    private fun initLoadingDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val layoutInflater = LayoutInflater.from(this)
        val dialogView: View = layoutInflater.inflate(R.layout.rakhifvsloading_dialog, null)
        builder.setView(dialogView)
        builder.setCancelable(false)
        loadingDialog = builder.create()
        showLoader()
    }

    fun showLoader() {
        loadingDialog?.let {
            // The isShowing check keeps a repeated call from showing the dialog a second time.
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    fun hideLoader() {
        loadingDialog?.let {
            // The isShowing check makes a dismiss on a closed dialog a no-op.
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // Re-reads the stored favorites so changes made while another screen was in front appear
        // here.
        tvTotalFavorites?.let {
            it.text = RakhiFvsPrefManager.getSingleton(this)!!.favorites.size.toString()
        }
    }
}
