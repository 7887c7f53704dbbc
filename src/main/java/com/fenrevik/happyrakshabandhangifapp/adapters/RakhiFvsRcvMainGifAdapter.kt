/*
 * Binds one list in which GIF entries and native ad entries sit side by side. getItemViewType
 * returns each entry's itemType, onCreateViewHolder picks the ad layout or the GIF layout from it,
 * and onBindViewHolder branches the same way. An ad row starts a load through
 * RakhiFvsNativeAdLoaderCombined into its container the first time its position is bound, and
 * adsPos records that position. A GIF row shows its asset through Glide and reports taps to the
 * listener with the entry it was bound to.
 */
package com.fenrevik.happyrakshabandhangifapp.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenrevik.happyrakshabandhangifapp.R
import com.fenrevik.happyrakshabandhangifapp.model.RakhiFvsGif
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsAdapterItem
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsNativeAdLoaderCombined
import java.util.HashMap

/**
 * Main grid where GIF entries and native ad entries share one list, and each entry's itemType
 * picks its row layout.
 */
class RakhiFvsRcvMainGifAdapter(
    var context: Context,
    var gifList: ArrayList<RakhiFvsGif>,
    var mainGifHolderListener: MainGifHolderListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TAG: String = "RakhiFvsRcvMainGifAdapter"

    /**
     * Positions whose native ad has been requested.
     */
    private val adsPos = HashMap<Int, Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == RakhiFvsAdapterItem.ITEM_TYPE_AD_NATIVE) {
            val adView = LayoutInflater.from(
                context
            ).inflate(R.layout.rakhifvsrcv_native_ad_layout_item, parent, false)
            return RakhiFvsAdHolder(adView)
        }
        val view = LayoutInflater.from(
            context
        ).inflate(R.layout.rakhifvsrcv_main_gif_item, parent, false)
        return GifHolder(view)
    }

    override fun getItemCount(): Int {
        return gifList.size
    }

    override fun getItemViewType(position: Int): Int {
        return gifList[position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == RakhiFvsAdapterItem.ITEM_TYPE_AD_NATIVE) {
            // Load the native ad only once per position
            if (!adsPos.containsKey(position)) {
                // Rebinding the same position, as after notifyItemChanged, finds the key and
                // leaves the ad already requested in place.
                adsPos[position] = 1
                // The tag ends in "Pos :: <position>", so for position 2 the loader logs a line
                // ending "Pos :: 2 :: loading Google native ad".
                RakhiFvsNativeAdLoaderCombined.build(
                    context,
                    LayoutInflater.from(context),
                    (holder as RakhiFvsAdHolder).rlNativeAdContainer,
                    "$TAG onBindViewHolder Pos :: $position"
                )
            }
        } else {
            val gif = gifList[position]
            // The cast holds because every non-ad view type gets a GifHolder from
            // onCreateViewHolder.
            holder as GifHolder
            // Each bind sets a new listener capturing this entry, so a recycled view reports the
            // entry it now shows.
            holder.itemView.setOnClickListener {
                mainGifHolderListener.onItemClick(gif)
            }
            // gifUrl is a path inside the app assets folder.
            Glide.with(context).asGif()
                .placeholder(R.drawable.fvsplaceholder_glide)
                .load("file:///android_asset/" + gif.gifUrl)
                .into(holder.ivImage)
        }
    }

    class GifHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivImage: ImageView = itemView.findViewById(R.id.ivImage)
    }

    interface MainGifHolderListener {
        fun onItemClick(gif: RakhiFvsGif)
    }
}
