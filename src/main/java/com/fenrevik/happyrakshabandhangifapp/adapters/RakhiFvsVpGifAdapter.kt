/*
 * Supplies ViewPager pages, one per entry of data, each an ImageView showing that entry's GIF from
 * the app assets through Glide. instantiateItem adds the inflated view to the container and
 * returns the view itself as the page key. That is why isViewFromObject compares by identity and
 * destroyItem removes that same object.
 */
package com.fenrevik.happyrakshabandhangifapp.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.fenrevik.happyrakshabandhangifapp.R
import com.fenrevik.happyrakshabandhangifapp.model.RakhiFvsGif

/**
 * The viewer's pages: one GIF each, loaded from the app assets.
 */
class RakhiFvsVpGifAdapter(
    var context: Context,
    var data: ArrayList<RakhiFvsGif>,
    var layoutInflater: LayoutInflater,
    var fragmentManager: FragmentManager
) : PagerAdapter() {

    override fun getCount(): Int {
        return data.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // attachToRoot is false so the view is added exactly once, by the addView below; the cast
        // in into(...) needs the layout's root to be an ImageView.
        val view = layoutInflater.inflate(R.layout.rakhifvsvp_gif_item, container, false)
        Glide.with(context).asGif()
            .placeholder(R.drawable.fvsplaceholder_glide)
            .load("file:///android_asset/" + data[position].gifUrl)
            .into(view as ImageView)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    fun getItemType(position: Int): Int {
        return data[position].itemType
    }

    fun getItemAt(position: Int): RakhiFvsGif {
        return data[position]
    }
}
