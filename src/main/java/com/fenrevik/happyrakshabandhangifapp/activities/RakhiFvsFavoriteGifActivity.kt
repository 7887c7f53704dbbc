/*
 * Shows the favourite GIFs in a grid whose ad rows span every column. RakhiFvsCustomSpanSizeLookup
 * is built with the same span value that the adapter calls receive. The adapter starts empty and
 * is filled by crossVerify in onResume, which runs after onCreate and again each time the screen
 * comes back. Favourites changed in the viewer therefore appear on return. A tap opens
 * RakhiFvsViewGifActivity with the GIF's asset path under the "path" extra. The heart removes that
 * path from RakhiFvsPrefManager first and then removes the row from the adapter.
 */
package com.fenrevik.happyrakshabandhangifapp.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.fenrevik.happyrakshabandhangifapp.R
import com.fenrevik.happyrakshabandhangifapp.adapters.RakhiFvsRcvFavoriteGifAdapter
import com.fenrevik.happyrakshabandhangifapp.model.RakhiFvsGif
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsAdapterItem
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsCustomSpanSizeLookup
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsPrefManager

/**
 * Lists the favourite GIFs in a two-column grid with native ad rows, brought up to date on every
 * resume.
 */
class RakhiFvsFavoriteGifActivity : AppCompatActivity(),
    RakhiFvsRcvFavoriteGifAdapter.FavoriteGifHolderListener {
    /**
     * firstAd, nextAd and span go unchanged to both crossVerify and removeItem, so a refresh and a
     * removal place ad rows by the same numbers.
     */
    private val firstAd = 2
    private val nextAd = 3
    private val span = 2
    private lateinit var rcvFavoriteGifAdapter: RakhiFvsRcvFavoriteGifAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rakhifvsactivity_favorite_gif)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Non-null here because setSupportActionBar ran just above.
        supportActionBar!!.title = "Favourites"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val rcvFavoriteGifs = findViewById<RecyclerView>(R.id.rcvFavoriteGifs)
        // The empty list is only a starting point; crossVerify in onResume, which always follows
        // onCreate, supplies the entries.
        rcvFavoriteGifAdapter = RakhiFvsRcvFavoriteGifAdapter(this, ArrayList(), this)
        rcvFavoriteGifs.adapter = rcvFavoriteGifAdapter
        RakhiFvsCustomSpanSizeLookup.build(
            rcvFavoriteGifs,
            this,
            RakhiFvsAdapterItem.ITEM_TYPE_AD_NATIVE,
            span
        )
    }

    override fun onResume() {
        super.onResume()
        rcvFavoriteGifAdapter.crossVerify(this, firstAd, nextAd, span)
    }

    override fun onItemClick(gif: RakhiFvsGif?, position: Int) {
        val intent = Intent(this, RakhiFvsViewGifActivity::class.java)
        intent.putExtra("path", gif!!.gifUrl)
        startActivity(intent)
    }

    override fun onItemRemove(gif: RakhiFvsGif?, position: Int) {
        RakhiFvsPrefManager.getSingleton(this)!!.removeFavorite(gif!!.gifUrl)
        // position is the adapter index of the tapped row, ad rows included.
        rcvFavoriteGifAdapter.removeItem(position, firstAd, nextAd, span)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
