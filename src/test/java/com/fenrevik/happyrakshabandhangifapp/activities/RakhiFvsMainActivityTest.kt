/*
 * Exercises RakhiFvsMainActivity under Robolectric. JUnit builds a new test instance per test, so
 * each test gets a freshly set-up activity from the field initializers. Time moves only when a
 * test idles the main looper, so delayed work such as hiding the loading dialog runs at those
 * points.
 */
package com.fenrevik.happyrakshabandhangifapp.activities

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenrevik.happyrakshabandhangifapp.R
import com.fenrevik.happyrakshabandhangifapp.bottomsheet.RakhiFvsExitBottomSheetDialog
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsAdapterItem
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsPrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RakhiFvsMainActivityTest {
    private val controller = Robolectric.buildActivity(RakhiFvsMainActivity::class.java).setup()
    private val activity = controller.get()
    private val looper = shadowOf(Looper.getMainLooper())
    private val grid = activity.findViewById<RecyclerView>(R.id.rcvGifsContainer)
    private val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)

    /**
     * Idles after the click so that work posted by the handler runs before the assertions.
     */
    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        looper.idle()
    }

    // Robolectric draws nothing, so the drawer's slide is stepped here as frames would step it.
    private fun settleDrawer() = repeat(50) {
        looper.idleFor(Duration.ofMillis(20))
        drawer.computeScroll()
    }

    /**
     * nextStartedActivity removes the intent it returns, so successive calls yield successive
     * starts.
     */
    private fun started() = shadowOf(activity).nextStartedActivity

    @Test
    fun gridListsEveryGifWithFullWidthAdRowsAndHidesLoaderAfterTwoSeconds() {
        // A dialog is showing right after setup and is hidden once two seconds of looper time have
        // passed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        looper.idleFor(Duration.ofSeconds(2))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        val adapter = grid.adapter!!
        val types = (0 until adapter.itemCount).map { adapter.getItemViewType(it) }
        val adRows = types.indices.filter { types[it] == RakhiFvsAdapterItem.ITEM_TYPE_AD_NATIVE }
        // Ten entries with ad rows at 2 and 7 leave GIFs at 0, 1, 3 to 6, 8 and 9, eight in all,
        // with four GIF rows between the two ads.
        assertEquals(10, types.size)
        assertEquals(listOf(2, 7), adRows)
        val spans = (grid.layoutManager as GridLayoutManager).spanSizeLookup
        // The ad at 2 spans both columns, while the GIF at 3 takes one.
        assertEquals(2, spans.getSpanSize(2))
        assertEquals(1, spans.getSpanSize(3))
    }

    @Test
    fun tapsOpenTheViewerAtTheTappedGifWithOrWithoutTheAdChain() {
        looper.idle()
        for (position in listOf(0, 1)) {
            grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            looper.idle()
            val intent = started()
            assertEquals(RakhiFvsViewGifActivity::class.java.name, intent.component!!.className)
            // Positions 0 and 1 come before the first ad row and hold rakhi_1 and rakhi_2.
            assertEquals("gifimgs/rakhi_${position + 1}.gif", intent.getStringExtra("path"))
        }
    }

    @Test
    fun nativeAdRowsLoadOncePerPosition() {
        looper.idle()
        // Rebinds position 2; the adapter's adsPos already holds it, so no second request starts.
        grid.adapter!!.notifyItemChanged(2)
        looper.idle()
        // The adapter's tag for position 2 ends in "Pos :: 2", and the loader appends " :: loading
        // Google native ad".
        val loads = ShadowLog.getLogsForTag("RakhiFvsNativeAdLoader")
            .filter { it.msg.endsWith("Pos :: 2 :: loading Google native ad") }
        assertEquals(1, loads.size)
        assertTrue(grid.findViewHolderForAdapterPosition(2)!!.itemView is RelativeLayout)
    }

    @Test
    fun toolbarToggleOpensDrawerWithFavouritesCountRefreshedOnResume() {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .filterIsInstance<ImageButton>().first().performClick()
        // Steps the drawer's slide until it has finished opening.
        settleDrawer()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))

        val count = activity.findViewById<TextView>(R.id.tvTotalAdded)
        assertEquals("0", count.text)
        RakhiFvsPrefManager.getSingleton(activity)!!.addFavorite("gifimgs/rakhi_1.gif")
        // Pausing and then resuming refreshes the count from the preferences.
        controller.pause().resume()
        assertEquals("1", count.text)
    }

    @Test
    fun drawerItemsOpenTheirScreensAndShareTheApp() {
        click(R.id.navigationViewMyStickers)
        assertEquals(RakhiFvsFavoriteGifActivity::class.java.name, started().component!!.className)
        click(R.id.navigationViewPrivacy)
        assertEquals(RakhiFvsPrivacyActivity::class.java.name, started().component!!.className)

        click(R.id.navigationViewShareApp)
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=${activity.packageName}"))
    }

    @Test
    fun rateAppFallsBackToTheWebStoreWithoutAMarketApp() {
        val web = Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")
        // A browser is registered only for the web listing URL, so no other intent resolves.
        val browser = ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        }
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, web), browser)
        // With checkActivities(true), starting an intent that no activity resolves throws, so the
        // store intent fails and the web fallback is taken.
        shadowOf(activity.application).checkActivities(true)
        click(R.id.navigationViewRateApp)
        assertEquals(web, started().data)
    }

    @Test
    fun quizOpensInChromeCustomTabOrInAPlainViewIntent() {
        click(R.id.navigationQuiz)
        val plain = started()
        assertEquals(Intent.ACTION_VIEW, plain.action)
        // Without the Chrome package installed, the plain intent has no package set.
        assertNull(plain.`package`)
        assertEquals("https://www.qureka.com/", plain.dataString)

        // Once Chrome is installed, the custom tab intent is pinned to it and carries the session
        // extra.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.chrome" })
        click(R.id.navigationQuiz)
        val customTab = started()
        assertEquals("com.android.chrome", customTab.`package`)
        assertTrue(customTab.hasExtra("android.support.customtabs.extra.SESSION"))
    }

    @Test
    fun backClosesAnOpenDrawerElseAsksToExit() {
        drawer.openDrawer(GravityCompat.START, false)
        activity.onBackPressed()
        settleDrawer()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        // Back closed the drawer only; no exit sheet was added.
        assertNull(activity.supportFragmentManager.findFragmentByTag("Exit"))

        activity.onBackPressed()
        looper.idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("Exit") as RakhiFvsExitBottomSheetDialog
        sheet.requireView().findViewById<View>(R.id.btnCancel).performClick()
        looper.idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("Exit"))
        assertFalse(activity.isFinishing)

        // The drawer's exit item shows the same sheet under the tag "Exit".
        click(R.id.navigationViewExit)
        val exit = activity.supportFragmentManager.findFragmentByTag("Exit") as RakhiFvsExitBottomSheetDialog
        exit.requireView().findViewById<View>(R.id.btnExit).performClick()
        // btnExit calls finishAffinity, which leaves the activity finishing.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bannerFallsFromGoogleToFacebook() {
        val container = activity.findViewById<RelativeLayout>(R.id.bannerAdContainer)
        looper.idle()
        // Holds only when the Google request reports failure under the test runner, after which
        // the Facebook view replaces it as the first child.
        assertTrue(container.getChildAt(0) is com.facebook.ads.AdView)
    }
}
