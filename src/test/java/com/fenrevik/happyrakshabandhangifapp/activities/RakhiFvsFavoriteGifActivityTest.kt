/*
 * Drives RakhiFvsFavoriteGifActivity under Robolectric against the same preferences the app uses,
 * obtained through RakhiFvsPrefManager on the application context. The first test checks that a
 * favourite set in the viewer is listed. The second checks that favourites added while the screen
 * is paused appear on resume, with matching adapter notifications. The third checks that a tap
 * opens the viewer and that the heart removes the favourite and places the ad row again.
 */
package com.fenrevik.happyrakshabandhangifapp.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fenrevik.happyrakshabandhangifapp.R
import com.fenrevik.happyrakshabandhangifapp.adapters.RakhiFvsRcvFavoriteGifAdapter
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsAdapterItem
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsPrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RakhiFvsFavoriteGifActivityTest {
    private val looper = shadowOf(Looper.getMainLooper())
    private val prefs = RakhiFvsPrefManager.getSingleton(ApplicationProvider.getApplicationContext())!!

    /**
     * Keeps only GIF entries, in list order, so the assertions ignore ad rows.
     */
    private fun RecyclerView.gifUrls() = (adapter as RakhiFvsRcvFavoriteGifAdapter).gifList
        .filter { it.itemType == RakhiFvsAdapterItem.ITEM_TYPE_NORMAL }.map { it.gifUrl }

    @Test
    fun listsAFavouriteAddedInTheViewerAndStaysUpToDateOnResume() {
        val viewer = Robolectric.buildActivity(
            RakhiFvsViewGifActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), RakhiFvsViewGifActivity::class.java)
                .putExtra("path", "gifimgs/rakhi_5.gif")
        ).setup().get()
        // The viewer's heart stores this path as a favourite, which the list below is expected to
        // show.
        viewer.findViewById<View>(R.id.ivFavorite).performClick()

        // setup() runs onResume, where crossVerify fills the list.
        val controller = Robolectric.buildActivity(RakhiFvsFavoriteGifActivity::class.java).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.rcvFavoriteGifs)
        assertEquals(listOf("gifimgs/rakhi_5.gif"), list.gifUrls())

        controller.pause()
        prefs.addFavorite("gifimgs/rakhi_7.gif")
        controller.resume()
        // Favourites come back sorted, and "gifimgs/rakhi_5.gif" sorts before
        // "gifimgs/rakhi_7.gif", so the new path goes last.
        assertEquals(listOf("gifimgs/rakhi_5.gif", "gifimgs/rakhi_7.gif"), list.gifUrls())
    }

    @Test
    fun favouritesAddedWhileAwayAreAllNotifiedToTheList() {
        (1..6).forEach { prefs.addFavorite("gifimgs/rakhi_$it.gif") }
        val controller = Robolectric.buildActivity(RakhiFvsFavoriteGifActivity::class.java).setup()
        val adapter = controller.get().findViewById<RecyclerView>(R.id.rcvFavoriteGifs).adapter!!
        // The counter starts from the current size and follows each notification: a full change
        // resets it, range inserts add to it and range removes subtract from it.
        var notifiedCount = adapter.itemCount
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { notifiedCount = adapter.itemCount }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { notifiedCount += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { notifiedCount -= itemCount }
        })
        controller.pause()
        prefs.addFavorite("gifimgs/rakhi_7.gif")
        controller.resume()
        // Seven favourites plus one ad row make eight entries.
        assertEquals(8, adapter.itemCount)
        // Equal only when every change made on resume was notified to observers.
        assertEquals(adapter.itemCount, notifiedCount)
    }

    @Test
    fun tapOpensTheViewerAndHeartRemovesTheFavouriteAndLaysAdsOutAgain() {
        (1..6).forEach { prefs.addFavorite("gifimgs/rakhi_$it.gif") }
        val activity = Robolectric.buildActivity(RakhiFvsFavoriteGifActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rcvFavoriteGifs)
        // Lets the grid lay out so that a view holder exists for position 0.
        looper.idle()

        // Position 0 holds rakhi_1, the first path in sorted order, ahead of the ad row.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(RakhiFvsViewGifActivity::class.java.name, intent.component!!.className)
        assertEquals("gifimgs/rakhi_1.gif", intent.getStringExtra("path"))

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivFavorite).performClick()
        looper.idle()
        assertFalse(prefs.isFavorite("gifimgs/rakhi_1.gif"))
        // Sorted before comparing, so the check does not depend on the order of the remaining
        // rows.
        assertEquals((2..6).map { "gifimgs/rakhi_$it.gif" }, list.gifUrls().sorted())
        val types = (list.adapter as RakhiFvsRcvFavoriteGifAdapter).gifList.map { it.itemType }
        // firstAd 2 rows of span 2: the ad row moves to index 4.
        assertEquals(listOf(4), types.indices.filter { types[it] == RakhiFvsAdapterItem.ITEM_TYPE_AD_NATIVE })
    }
}
