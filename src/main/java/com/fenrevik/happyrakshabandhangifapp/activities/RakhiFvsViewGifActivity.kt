/*
 * Shows the GIFs bundled under the assets folder "gifimgs" in a swipeable pager, opening at the
 * asset path passed in the "path" extra, and offers share, targeted share, favorite and save
 * actions for the visible GIF. Each page change runs a scroll counter that first preloads an
 * interstitial ad (Google, then Facebook, then StartApp on failure) and, two selections later,
 * shows whichever ad is ready behind a 1.5 second loading dialog. Share and save both copy the
 * asset into an app-specific pictures folder through shareGif and then hand a FileProvider URI or
 * a media scan to the system. A delayed connectivity check adds a blocking bottom sheet when
 * offline.
 */
package com.fenrevik.happyrakshabandhangifapp.activities

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager

import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd as GoogleInterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.fenrevik.happyrakshabandhangifapp.R
import com.fenrevik.happyrakshabandhangifapp.adapters.RakhiFvsVpGifAdapter
import com.fenrevik.happyrakshabandhangifapp.bottomsheet.RakhiFvsInternetBottomSheetDialog
import com.fenrevik.happyrakshabandhangifapp.model.RakhiFvsAdsId
import com.fenrevik.happyrakshabandhangifapp.model.RakhiFvsGif
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsAdapterItem
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsBannerAdLoader
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsInternetConnection
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsPrefManager
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsViewPager
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class RakhiFvsViewGifActivity : AppCompatActivity(), ViewPager.OnPageChangeListener {

    /**
     * Passed to Intent.setPackage so the share intent goes straight to that app; startActivity
     * then throws ActivityNotFoundException when the app is absent.
     */
    val CONSUMER_WHATSAPP_PACKAGE_NAME = "com.whatsapp"
    val CONSUMER_FACEBOOK_PACKAGE_NAME = "com.facebook.katana"
    val CONSUMER_INSTAGRAM_PACKAGE_NAME = "com.instagram.android"

    /**
     * Assigned in extractGifData; processCurrentPage and the click handlers read items through the
     * adapter by pager position.
     */
    lateinit var vpGifContainer: RakhiFvsViewPager
    lateinit var vpGifAdapter: RakhiFvsVpGifAdapter
    private lateinit var ivShare: ImageView
    private lateinit var ivWhatsapp: ImageView
    private lateinit var ivFacebook: ImageView
    private lateinit var ivInstagram: ImageView
    private lateinit var ivFavorite: ImageView
    private lateinit var ivDownload: ImageView
    private lateinit var tvCurrentPage: TextView
    private lateinit var tvTotalPage: TextView
    /**
     * Both are created in onCreate before the page listener is attached, because loadAd may call
     * show on them after any page change.
     */
    private lateinit var facebookInterstitialAd: InterstitialAd
    private lateinit var startAppAd: StartAppAd

    private lateinit var bannerAdContainerLayout: RelativeLayout

    /**
     * Built once in initLoadingDialog; null only until then, which showLoader and hideLoader
     * check.
     */
    private var loadingDialog: AlertDialog? = null

    /**
     * Ad schedule. With these starts, scrollCount 3 loads an ad and 5 shows it; showing moves the
     * targets to 8 (load) and 10 (show), then 13 and 15, and so on.
     */
    private var interstitialCount = 5
    private var interstitialAfterEveryScroll = 5
    private var interstitialLoadAfterEveryScroll = 3
    private var interstitialLoadCount = 3
    /**
     * Starts at 1 and grows by one per page selection; loadAd compares it for equality, so each
     * target fires once.
     */
    private var scrollCount = 1

    val TAG = RakhiFvsViewGifActivity::class.java.simpleName

    /**
     * Null while an ad page is shown; processCurrentPage treats null as the sign that the action
     * buttons are hidden and must be restored.
     */
    var currentPageGif: RakhiFvsGif? = null

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * The counter is raised before loadAd so the new value is compared against the targets.
     */
    override fun onPageSelected(position: Int) {
        Log.e(TAG, "onPageSelected($position: Int)")

        scrollCount++
        processCurrentPage(position)
        loadAd(scrollCount)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Example: the third selection makes scrollCount 5, which equals interstitialCount, so
     * interstitialCount becomes 10 and interstitialLoadCount 5 + 3 = 8; at 8 the else branch
     * starts a new load.
     */
    private fun loadAd(scrollCount: Int) {

        if (scrollCount == interstitialCount) {
            interstitialCount += interstitialAfterEveryScroll
            interstitialLoadCount = scrollCount + interstitialLoadAfterEveryScroll

            // The loader stays up for the 1500 ms delay and is hidden just before an ad is shown.
            showLoader()

            Handler(Looper.getMainLooper()).postDelayed({

                hideLoader()

                // Show priority: a loaded Google ad first, else a Facebook ad if isAdLoaded
                // reports true, else StartApp's showAd.
                if (googleInterstitialAd != null) {
                    //first priority ads Google AdMob
                    googleInterstitialAd?.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                Log.d(TAG, "Ad was dismissed.")
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                                Log.d(TAG, "Ad failed to show.")
                            }

                            override fun onAdShowedFullScreenContent() {
                                Log.d(TAG, "Ad showed fullscreen content.")
                                // Cleared once shown so the next show target does not reuse it;
                                // the next load target fetches a new one.
                                googleInterstitialAd = null

                            }
                        }
                    googleInterstitialAd?.show(this)
                } else {
                    //check facebook interstitialAd
                    if (facebookInterstitialAd.isAdLoaded) {
                        facebookInterstitialAd.show()
                    } else {
                        //Startapp interstitialAd
                        startAppAd.showAd(object : AdDisplayListener {
                            override fun adHidden(ad: Ad?) {
                            }

                            override fun adDisplayed(ad: Ad?) {
                            }

                            override fun adClicked(ad: Ad?) {
                            }

                            override fun adNotDisplayed(ad: Ad?) {
                            }

                        })
                    }
                }
            }, 1500)
        } else if (scrollCount == interstitialLoadCount) {

            // Loading starts interstitialLoadAfterEveryScroll selections after the last show,
            // giving the async load time before the next show target.
            loadGoogleInterstitial()
        }
    }

    /**
     * Loads asynchronously with the AdMob interstitial id from RakhiFvsAdsId. Success stores the
     * ad for loadAd; failure clears it and starts the Facebook load instead.
     */
    private fun loadGoogleInterstitial() {
        val adRequest = AdRequest.Builder().build()

        GoogleInterstitialAd.load(this,
            RakhiFvsAdsId.getSingleton().getGoogleAdMobInterstitialId().toString(),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, adError.message)
                    googleInterstitialAd = null
                    loadFacebookInterstitial()
                }

                override fun onAdLoaded(interstitialAd: GoogleInterstitialAd) {
                    Log.d(TAG, "Ad was loaded.")
                    googleInterstitialAd = interstitialAd
                }
            })
    }

    /**
     * Holds a loaded Google interstitial from the load target until it is shown.
     */
    var googleInterstitialAd: GoogleInterstitialAd? = null
    /**
     * Its listener only logs, except onError, which falls through to the StartApp load; loadAd
     * later reads the result through isAdLoaded.
     */
    private fun loadFacebookInterstitial() {

        val loadAdConfig = facebookInterstitialAd.buildLoadAdConfig()
            .withAdListener(object : InterstitialAdListener {

                override fun onAdLoaded(ad: com.facebook.ads.Ad) {
                    Log.d(TAG, "Facebook Interstitial ad is loaded and ready to be displayed!")
                }

                override fun onAdClicked(ad: com.facebook.ads.Ad) {
                    Log.d(TAG, "Facebook Interstitial ad clicked!")
                }

                override fun onLoggingImpression(ad: com.facebook.ads.Ad) {
                    Log.d(TAG, "Facebook Interstitial ad impression logged!")
                }

                override fun onInterstitialDisplayed(ad: com.facebook.ads.Ad) {
                    Log.e(TAG, "Facebook Interstitial ad displayed.")
                }

                override fun onInterstitialDismissed(ad: com.facebook.ads.Ad) {
                    Log.e(TAG, "Facebook Interstitial ad dismissed.")
                }

                override fun onError(ad: com.facebook.ads.Ad, adError: AdError) {
                    Log.e(TAG, "Facebook Interstitial ad failed to load: " + adError.errorMessage)
                    loadStartappInterstitial()
                }

            }).build()

        facebookInterstitialAd.loadAd(loadAdConfig)
    }

    /**
     * Last fallback load; its listener is empty, and only the showAd call in loadAd uses the
     * result.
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
     * Switches the bottom action buttons between ad pages and GIF pages and keeps the favorite
     * icon and page label in step.
     */
    private fun processCurrentPage(position: Int) {

        // The label is one-based: pager item 0 shows "1".
        tvCurrentPage.text = (vpGifContainer.currentItem + 1).toString()

        if (vpGifAdapter != null) {
            val itemType = vpGifAdapter.getItemType(position)

            // On an ad page the buttons shrink to zero scale and are disabled, so no click handler
            // runs while currentPageGif is null.
            if (itemType == RakhiFvsAdapterItem.ITEM_TYPE_AD_NATIVE) {

                currentPageGif = null

                ivShare.animate().scaleX(0f).scaleY(0f).setDuration(200).start()
                ivShare.setEnabled(false)

                ivWhatsapp.animate().scaleX(0f).scaleY(0f).setDuration(200).start()
                ivWhatsapp.setEnabled(false)

                ivFacebook.animate().scaleX(0f).scaleY(0f).setDuration(200).start()
                ivFacebook.setEnabled(false)

                ivInstagram.animate().scaleX(0f).scaleY(0f).setDuration(200).start()
                ivInstagram.setEnabled(false)

                ivFavorite.animate().scaleX(0f).scaleY(0f).setDuration(200).start()
                ivFavorite.setEnabled(false)

                ivDownload.animate().scaleX(0f).scaleY(0f).setDuration(200).start()
                ivDownload.setEnabled(false)

            } else {
                // Buttons are re-enabled and grown back only when coming from a hidden state, so
                // moving between two GIF pages does not replay the animation.
                if (currentPageGif == null) {
                    ivShare.setEnabled(true)
                    ivShare.animate().scaleX(1f).scaleY(1f).setDuration(200).start()

                    ivWhatsapp.setEnabled(true)
                    ivWhatsapp.animate().scaleX(1f).scaleY(1f).setDuration(200).start()

                    ivFacebook.setEnabled(true)
                    ivFacebook.animate().scaleX(1f).scaleY(1f).setDuration(200).start()

                    ivInstagram.setEnabled(true)
                    ivInstagram.animate().scaleX(1f).scaleY(1f).setDuration(200).start()

                    ivFavorite.setEnabled(true)
                    ivFavorite.animate().scaleX(1f).scaleY(1f).setDuration(200).start()

                    ivDownload.setEnabled(true)
                    ivDownload.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
                }

                // The favorite state is read from RakhiFvsPrefManager on every page change, so a
                // toggle made on this screen shows again when the page is revisited.
                currentPageGif = vpGifAdapter.getItemAt(position)
                val manager = RakhiFvsPrefManager.getSingleton(this)!!
                val isFavorite = manager.isFavorite(currentPageGif!!.gifUrl)

                if (isFavorite)
                    ivFavorite.setImageResource(R.drawable.fvsfavorite)
                else
                    ivFavorite.setImageResource(R.drawable.fvsunfavorite_second)
            }
        }
    }

    /**
     * Views, ad objects and the loading dialog are all set up before extractGifData, which can
     * select a page and so reach processCurrentPage and loadAd.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rakhifvsactivity_view_gif)

        // Toolbar
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        // Creates the pictures subfolder up front; shareGif creates it as well if it is missing.
        createExternalStoragePrivateFile()
        setSupportActionBar(toolbar)
        // Custom display is enabled so the inflated title view below replaces the default title.
        supportActionBar!!.setDisplayShowCustomEnabled(true)
        //to inflate custom title
        val customTitleView =
            LayoutInflater.from(this).inflate(R.layout.rakhifvscustum_title, null)
        //to get custom title view
        val titleTextView =
            customTitleView.findViewById<TextView>(R.id.action_bar_title)
        //to set custom dynamic title
        titleTextView.text = getString(R.string.app_name)
        //to add custom title to action bar
        supportActionBar!!.setCustomView(customTitleView)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Must run before any page change, because loadAd calls showLoader.
        initLoadingDialog()

        // delayed connectivity check; shows a notice sheet when offline
        val handler = Handler(Looper.myLooper()!!)
        // Runs the check 2500 ms after creation on this thread's looper, the main looper for an
        // activity.
        handler.postDelayed({
            object : RakhiFvsInternetConnection() {
                override fun onComplete(isNetwork: Boolean) {
                    // Returns early when online, or when the activity was destroyed during the
                    // delay, so no sheet is added to a finished screen.
                    if (isNetwork || isDestroyed) {
                        return
                    }
                    val sheetDialog = RakhiFvsInternetBottomSheetDialog.getInstance()
                    sheetDialog.isCancelable = false
                    // Allows state loss so a screen left in the meantime shows the sheet on return.
                    supportFragmentManager.beginTransaction().add(
                        sheetDialog,
                        "Dialog"
                    ).commitAllowingStateLoss()
                }
            }
        }, 2500)

        // The Facebook interstitial is constructed here but loaded only after a Google load fails.
        val interstitialId = RakhiFvsAdsId.getSingleton().getFbInterstitial()

        facebookInterstitialAd = InterstitialAd(this, interstitialId)
        startAppAd = StartAppAd(this)

        vpGifContainer = findViewById(R.id.vpGifContainer)
        // The listener is attached before extractGifData, so if the pager reports the selection of
        // the start page it goes through onPageSelected like a swipe.
        vpGifContainer.addOnPageChangeListener(this)
        ivShare = findViewById(R.id.ivShare)
        ivWhatsapp = findViewById(R.id.ivWhatsapp)
        ivFacebook = findViewById(R.id.ivFacebook)
        ivInstagram = findViewById(R.id.ivInstagram)
        ivFavorite = findViewById(R.id.ivFavorite)
        ivDownload = findViewById(R.id.ivDownload)
        tvCurrentPage = findViewById(R.id.tvCurrentPage)
        tvTotalPage = findViewById(R.id.tvTotalPage)

        // The extra must equal an asset path of the form gifimgs/<name> for the pager to open on
        // that GIF.
        val path: String? = intent.getStringExtra("path")
        extractGifData(path)

        // Copies the GIF out of assets, wraps it in a content URI whose authority is the package
        // name plus ".provider", grants read access to the receiver and offers a chooser.
        ivShare.setOnClickListener {

            val fileUrl = currentPageGif!!.gifUrl
            val gifFile: File? = shareGif(fileUrl)
            if (gifFile == null) {
                Toast.makeText(
                    this@RakhiFvsViewGifActivity,
                    "Problem while sharing gif...",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            val contentUri: Uri? = FileProvider.getUriForFile(
                this, getPackageName() + ".provider", gifFile
            )
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/gif"
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(shareIntent, "Share with"))
        }

        // Same flow as the share button, aimed at WhatsApp through setPackage; a missing app is
        // reported by toast instead of a crash.
        ivWhatsapp.setOnClickListener {
            val fileUrl = currentPageGif!!.gifUrl
            val gifFile: File? = shareGif(fileUrl)
            if (gifFile == null) {
                Toast.makeText(
                    this@RakhiFvsViewGifActivity,
                    "Problem while sharing gif...",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            val contentUri: Uri? = FileProvider.getUriForFile(
                this, getPackageName() + ".provider", gifFile
            )
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/gif"
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
            shareIntent.setPackage(CONSUMER_WHATSAPP_PACKAGE_NAME)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                startActivity(shareIntent)
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(
                    this, "Whatsapp not installed",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // Same targeted share flow, aimed at the Facebook app.
        ivFacebook.setOnClickListener {
            val fileUrl = currentPageGif!!.gifUrl
            val gifFile: File? = shareGif(fileUrl)
            if (gifFile == null) {
                Toast.makeText(
                    this@RakhiFvsViewGifActivity,
                    "Problem while sharing gif...",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            val contentUri: Uri? = FileProvider.getUriForFile(
                this, getPackageName() + ".provider", gifFile
            )
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/gif"
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
            shareIntent.setPackage(CONSUMER_FACEBOOK_PACKAGE_NAME)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                startActivity(shareIntent)
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(
                    this, "Facebook not installed",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // Same targeted share flow, aimed at the Instagram app.
        ivInstagram.setOnClickListener {
            val fileUrl = currentPageGif!!.gifUrl
            val gifFile: File? = shareGif(fileUrl)
            if (gifFile == null) {
                Toast.makeText(
                    this@RakhiFvsViewGifActivity,
                    "Problem while sharing gif...",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            val contentUri: Uri? = FileProvider.getUriForFile(
                this, getPackageName() + ".provider", gifFile
            )
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/gif"
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
            shareIntent.setPackage(CONSUMER_INSTAGRAM_PACKAGE_NAME)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                startActivity(shareIntent)
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(
                    this, "Instagram not installed",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // Toggles the stored favorite keyed by the asset path and flips the icon to match the new
        // state.
        ivFavorite.setOnClickListener {
            val manager = RakhiFvsPrefManager.getSingleton(this)!!
            val isFavorite = manager.isFavorite(currentPageGif!!.gifUrl)

            if (isFavorite) {
                ivFavorite.setImageResource(R.drawable.fvsunfavorite_second)
                manager.removeFavorite(currentPageGif!!.gifUrl)
                Toast.makeText(this, "Removed from favorite", Toast.LENGTH_LONG).show()
            } else {
                ivFavorite.setImageResource(R.drawable.fvsfavorite)
                manager.addFavorite(currentPageGif!!.gifUrl)
                Toast.makeText(this, "Added to favorite", Toast.LENGTH_LONG).show()
            }
        }

        // Reuses shareGif's copy into the app pictures folder; if an earlier share already copied
        // the file it is returned as is and reported as saved.
        ivDownload.setOnClickListener {
            val fileUrl = currentPageGif!!.gifUrl
            val gifFile: File? = shareGif(fileUrl)
            if (gifFile == null) {
                Toast.makeText(
                    this@RakhiFvsViewGifActivity,
                    "Not Store GIF In Local Storage, Try Again",
                    Toast.LENGTH_LONG
                ).show()

            } else {
                Toast.makeText(
                    this, "GIF Saved In Local Storage",
                    Toast.LENGTH_LONG
                ).show()
                val path = gifFile.path
                // Scans the saved path again; the completion callback is empty.
                MediaScannerConnection.scanFile(this, arrayOf(path), null) { path, uri ->

                }
            }
        }

        // The banner is placed in its container last, after all handlers are attached.
        bannerAdContainerLayout = findViewById(R.id.bannerAdContainer)
        RakhiFvsBannerAdLoader.build(this, bannerAdContainerLayout)
    }

    /**
     * Builds one RakhiFvsGif per asset file, installs the adapter, and moves to the page whose
     * path equals moveToPage.
     */
    private fun extractGifData(moveToPage: String?) {
        val data: ArrayList<RakhiFvsGif> = ArrayList()
        // assets.list can return null; the list then stays empty, the pager has no pages and the
        // total label reads 0.
        val list = assets.list("gifimgs")

        list?.let {
            var index = 0
            for (path in list) {
                Log.e(TAG, "index :: $index path :: $path")
                val assetsPath = "gifimgs/$path"
                // The favorite key is the full asset path, the same value the favorite button
                // stores through gifUrl.
                val prefManager = RakhiFvsPrefManager.getSingleton(this)!!
                val isFavorite = prefManager.isFavorite(assetsPath)
                data.add(RakhiFvsGif(assetsPath, isFavorite))
                index++
            }
        }

        Log.e(TAG, "moveToPage :: $moveToPage")
        vpGifAdapter = RakhiFvsVpGifAdapter(this, data, layoutInflater, supportFragmentManager)
        vpGifContainer.adapter = vpGifAdapter
        // Keeps about a quarter of the pages alive on each side, for example 40 GIFs give a limit
        // of 10; fewer than 4 give 0.
        vpGifContainer.offscreenPageLimit = (data.size / 4f).toInt()

        val dataSize = data.size
        if (dataSize > 0) {
            // Stops at the first non-ad item whose path matches; with no match the pager stays on
            // item 0 and currentPageGif is left unchanged.
            for (pos in 0 until dataSize) {
                val rakhiFvsGif = data[pos]
                val itemType = rakhiFvsGif.itemType

                val gifUrl = rakhiFvsGif.gifUrl
                if (itemType != RakhiFvsAdapterItem.ITEM_TYPE_AD_NATIVE) {
                    if (gifUrl == moveToPage) {
                        vpGifContainer.currentItem = pos
                        // Set directly here so the buttons work on the opening page even if no
                        // page selection is reported.
                        currentPageGif = vpGifAdapter.getItemAt(vpGifContainer.currentItem)
                        val prefManager = RakhiFvsPrefManager.getSingleton(this)!!
                        val isFavorite = prefManager.isFavorite(currentPageGif!!.gifUrl)
                        if (isFavorite) ivFavorite.setImageResource(R.drawable.fvsfavorite) else ivFavorite.setImageResource(
                            R.drawable.fvsunfavorite_second
                        )
                        Log.e(TAG, "moveToPage :: $moveToPage pos :: $pos")
                        break
                    }
                }
            }
        }

        vpGifContainer.setAnimationEnabled(true)
        vpGifContainer.setFadeEnabled(false)

        // Both labels are set after the start page is chosen, so the counter shows that page, not
        // the first.
        tvCurrentPage.text = (vpGifContainer.currentItem + 1).toString()
        tvTotalPage.text = data.size.toString()
    }

    /**
     * Home finishes the activity, and the item is still passed on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Not cancelable, so the user cannot dismiss it during the 1500 ms wait before an ad.
     */
    private fun initLoadingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setView(
            LayoutInflater.from(
                this
            ).inflate(
                R.layout.rakhifvsloading_dialog, null
            )
        )
        builder.setCancelable(false)
        loadingDialog = builder.create()
    }

    /**
     * Shows only when hidden, so repeated calls leave a single dialog.
     */
    fun showLoader() {
        if (loadingDialog != null) {
            if (loadingDialog?.isShowing == false)
                loadingDialog?.show()
        }
    }

    /**
     * Dismisses only when showing, so calling it with the dialog already closed does nothing.
     */
    fun hideLoader() {
        if (loadingDialog != null)
            if (loadingDialog?.isShowing == true)
                loadingDialog?.dismiss()
    }

    /**
     * The folder lives in the app-specific external Pictures directory and is named after the app
     * name with spaces removed, for example "My App" gives "MyApp".
     */
    fun createExternalStoragePrivateFile() {
        // Create a path where we will place our private file on external
        // storage.
        try {
            val file = File(
                applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                getString(R.string.app_name).replace(" ", "")
            )
            if (!file.exists()) {
                file.mkdir()
                Log.d("zzz", "Folder Path Create$file")
            } else Log.d("zzz", "Folder Path exists$file")
        } catch (e: IOException) {
            Log.d("zzz", "Error writing", e)
        }
    }

    /**
     * Copies an asset into the app pictures folder and returns the copy, or null when the copy
     * fails. The result is cached: an existing file with the same name is returned without
     * copying.
     */
    private fun shareGif(fileName: String): File? {
        val exFile: File = File(
            applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            getString(R.string.app_name).replace(" ", "")
        )
        if (!exFile.exists()) {
            exFile.mkdir()
        }
        // The file name is the asset path minus its folder prefix, for example "gifimgs/a.gif"
        // becomes "a.gif".
        val file = File(
            exFile,
            fileName.replace("gifimgs/", "")
        )
        if (file.exists()) {
            return file
        }
        file.createNewFile()
        try {
            // Each read fills up to 5 MB of the buffer and exactly count bytes are written, until
            // read returns -1 at the end of the asset.
            val data = ByteArray(1024 * 1024 * 5)
            var count: Int
            val myInput: InputStream = assets.open(fileName)
            // The nested use blocks close both streams even when a read or write throws.
            myInput.use {
                val myOutput = FileOutputStream(file)
                myOutput.use {
                    while (myInput.read(data).also { count = it } != -1) myOutput.write(
                        data,
                        0,
                        count
                    )
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // On a copy error the partial file is deleted, so a later call copies again.
            file.delete()
            return null
        }
        // Only a fresh copy is scanned, with the image/gif type, so it is indexed by the media
        // store; a cached file returns earlier without a scan.
        MediaScannerConnection.scanFile(
            this,
            arrayOf(file.toString()),
            arrayOf("image/gif")
        ) { path, uri ->
            Log.d(
                "ExternalStorage",
                "Scanned $path:"
            )
            Log.d(
                "ExternalStorage",
                "-> uri=$uri"
            )
        }
        return file
    }

}
