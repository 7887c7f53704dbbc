/*
 * Drives the GIF viewer under Robolectric, opening it with a path extra under gifimgs/. The tests
 * check page labels, stored favourites, sharing through the FileProvider, saving a copy to the
 * app's pictures storage, the loader dialog and the offline bottom sheet. Most steps click a view
 * or move the pager, then drain the main looper before asserting. Connectivity tests point
 * RakhiFvsInternetConnection at a local port before opening the viewer, then look for a fragment
 * tagged "Dialog".
 */
package com.fenrevik.happyrakshabandhangifapp.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenrevik.happyrakshabandhangifapp.R
import com.fenrevik.happyrakshabandhangifapp.bottomsheet.RakhiFvsInternetBottomSheetDialog
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsInternetConnection
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsPrefManager
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RakhiFvsViewGifActivityTest {
    private val looper = shadowOf(Looper.getMainLooper())
    private val prefs = RakhiFvsPrefManager.getSingleton(ApplicationProvider.getApplicationContext())!!

    /**
     * setup() runs create, start and resume, so the returned viewer is already resumed.
     */
    private fun open(gif: String): RakhiFvsViewGifActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), RakhiFvsViewGifActivity::class.java)
            .putExtra("path", "gifimgs/$gif")
        return Robolectric.buildActivity(RakhiFvsViewGifActivity::class.java, intent).setup().get()
    }

    /**
     * Idles after the click so work posted to the main looper, such as toasts, runs before the
     * assertions.
     */
    private fun RakhiFvsViewGifActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        looper.idle()
    }

    /**
     * Gives the resource id the icon's drawable was built from, so icons are compared by id.
     */
    private fun RakhiFvsViewGifActivity.favoriteIcon() =
        shadowOf(findViewById<ImageView>(R.id.ivFavorite).drawable).createdFromResId

    /**
     * The path where a saved or shared copy is expected: the pictures directory, then the app name
     * with spaces removed ("A B" gives "AB"), then the file name.
     */
    private fun RakhiFvsViewGifActivity.copyOf(gif: String) = File(
        getExternalFilesDir(Environment.DIRECTORY_PICTURES), getString(R.string.app_name).replace(" ", "") + "/" + gif
    )

    @Test
    fun opensAtTheAskedGifWithPageLabelAndStoredFavouriteOnEveryPage() {
        prefs.addFavorite("gifimgs/rakhi_3.gif")
        val activity = open("rakhi_3.gif")
        val pager = activity.findViewById<RakhiFvsViewPager>(R.id.vpGifContainer)
        // rakhi_3.gif sits at pager index 2, while the label is one-based and shows "3" of "8".
        assertEquals(2, pager.currentItem)
        assertEquals("3", activity.findViewById<TextView>(R.id.tvCurrentPage).text)
        assertEquals("8", activity.findViewById<TextView>(R.id.tvTotalPage).text)
        assertEquals(R.drawable.fvsfavorite, activity.favoriteIcon())

        // Only rakhi_3 was stored, so page four shows the unfavourite icon.
        pager.currentItem = 3
        looper.idle()
        assertEquals("4", activity.findViewById<TextView>(R.id.tvCurrentPage).text)
        assertEquals(R.drawable.fvsunfavorite_second, activity.favoriteIcon())
    }

    // One test for both, as FileProvider keeps its first root for the whole run.
    @Test
    fun shareCopiesTheGifAndOffersItThroughTheFileProviderOrToastsWhenTheAppIsMissing() {
        val activity = open("rakhi_2.gif")
        activity.click(R.id.ivShare)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent, whose stream uri must come from the app's provider
        // and name the copied file.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("${activity.packageName}.provider", stream.authority)
        assertTrue(stream.path!!.endsWith("/rakhi_2.gif"))
        val asset = activity.assets.open("gifimgs/rakhi_2.gif").use { it.readBytes() }
        // The shared file must be a byte-for-byte copy of the asset.
        assertTrue(asset.contentEquals(activity.copyOf("rakhi_2.gif").readBytes()))

        // From here, intents that no activity resolves throw ActivityNotFoundException, so the
        // WhatsApp share reaches its missing-app toast.
        shadowOf(activity.application).checkActivities(true)
        activity.click(R.id.ivWhatsapp)
        assertEquals("Whatsapp not installed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun favouriteToggleStoresSwapsIconAndToasts() {
        val activity = open("rakhi_4.gif")
        activity.click(R.id.ivFavorite)
        assertTrue(prefs.isFavorite("gifimgs/rakhi_4.gif"))
        assertEquals(R.drawable.fvsfavorite, activity.favoriteIcon())
        assertEquals("Added to favorite", ShadowToast.getTextOfLatestToast())

        // A second click reverses the first: the GIF is removed from prefs, and the icon and toast
        // switch back.
        activity.click(R.id.ivFavorite)
        assertFalse(prefs.isFavorite("gifimgs/rakhi_4.gif"))
        assertEquals(R.drawable.fvsunfavorite_second, activity.favoriteIcon())
        assertEquals("Removed from favorite", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun downloadSavesTheGif() {
        val activity = open("rakhi_5.gif")
        activity.click(R.id.ivDownload)
        assertEquals("GIF Saved In Local Storage", ShadowToast.getTextOfLatestToast())
        // A non-empty copy at the expected path shows that the save wrote data.
        assertTrue(activity.copyOf("rakhi_5.gif").length() > 0)
    }

    @Test
    fun interstitialShowsAtTheFifthSelectionAfterTheLoader() {
        val activity = open("rakhi_1.gif")
        val pager = activity.findViewById<RakhiFvsViewPager>(R.id.vpGifContainer)
        // Opening counts as the first selection, and pages 1 to 3 add three more, so no dialog is
        // showing yet.
        for (page in 1..3) {
            pager.currentItem = page
            looper.idle()
        }
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
        // The fifth selection shows a loader dialog, which closes after 1.5 s of looper time.
        pager.currentItem = 4
        looper.idle()
        val loader = ShadowDialog.getLatestDialog()
        assertTrue(loader.isShowing)
        looper.idleFor(Duration.ofMillis(1500))
        assertFalse(loader.isShowing)
    }

    /**
     * Idles 2.5 s of looper time so delayed work starts. It then polls for up to 5 s of wall time,
     * sleeping 50 ms and idling each round, because the probe's socket work runs in real time.
     * Null means no sheet appeared.
     */
    private fun offlineSheetAfterProbe(activity: RakhiFvsViewGifActivity): RakhiFvsInternetBottomSheetDialog? {
        looper.idleFor(Duration.ofMillis(2500))
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            looper.idle()
            val sheet = activity.supportFragmentManager.findFragmentByTag("Dialog")
            if (sheet != null) return sheet as RakhiFvsInternetBottomSheetDialog
        }
        return null
    }

    @Test
    fun offlineProbeShowsANonCancelableSheetThatItsButtonCloses() {
        RakhiFvsInternetConnection.probeHost = "localhost"
        // Binding port 0 picks a free port, and closing it leaves nothing listening there, so the
        // probe's connection is refused.
        RakhiFvsInternetConnection.probePort = ServerSocket(0).use { it.localPort }
        val activity = open("rakhi_1.gif")
        val sheet = offlineSheetAfterProbe(activity)!!
        // Not cancelable, so back and outside taps leave the sheet up; btnOk removes it.
        assertFalse(sheet.isCancelable)
        sheet.requireView().findViewById<View>(R.id.btnOk).performClick()
        looper.idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("Dialog"))
    }

    @Test
    fun offlineSheetFromAProbeThatEndsWhileTheViewerIsLeftShowsOnReturn() {
        RakhiFvsInternetConnection.probeHost = "localhost"
        RakhiFvsInternetConnection.probePort = ServerSocket(0).use { it.localPort }
        val intent = Intent(ApplicationProvider.getApplicationContext(), RakhiFvsViewGifActivity::class.java)
            .putExtra("path", "gifimgs/rakhi_1.gif")
        val controller = Robolectric.buildActivity(RakhiFvsViewGifActivity::class.java, intent).setup()
        // The viewer is stopped with its state saved before the probe ends, so the sheet is added
        // while the viewer is not visible.
        controller.pause().stop().saveInstanceState(Bundle())
        val sheet = offlineSheetAfterProbe(controller.get())!!
        // The sheet's dialog must be showing once the viewer starts and resumes again.
        controller.start().resume()
        looper.idle()
        assertTrue(sheet.requireDialog().isShowing)
    }

    @Test
    fun onlineProbeShowsNoSheet() {
        ServerSocket(0).use { server ->
            RakhiFvsInternetConnection.probeHost = "localhost"
            RakhiFvsInternetConnection.probePort = server.localPort
            // If the probe never connects, accept throws after 5 s and the test fails.
            server.soTimeout = 5000
            val activity = open("rakhi_1.gif")
            looper.idleFor(Duration.ofMillis(2500))
            // A connection reaching the server proves the probe ran; the pause lets its result be
            // posted before the looper drains.
            assertNotNull(server.accept())
            Thread.sleep(200)
            looper.idle()
            assertNull(activity.supportFragmentManager.findFragmentByTag("Dialog"))
        }
    }

    @Test
    fun upArrowClosesTheViewer() {
        val activity = open("rakhi_1.gif")
        // android.R.id.home is the up arrow's id, and handling it must finish the viewer.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }
}
