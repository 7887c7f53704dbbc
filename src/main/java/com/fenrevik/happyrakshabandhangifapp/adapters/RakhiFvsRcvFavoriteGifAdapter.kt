/*
 * Shows favorite GIFs from the app's assets in a RecyclerView whose backing list also holds native
 * ad entries, so view type, item count and binding all read that one list. crossVerify syncs the
 * list with the saved favorites and the asset folder. Each removal reruns the private swap layout
 * pass, which moves, inserts and trims ad entries to slots derived from firstAd, nextAd and span.
 * Ad rows are filled by the native ad loader, and the adsPos map records the positions already
 * handled so that rebinding does not fetch again.
 */
package com.fenrevik.happyrakshabandhangifapp.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenrevik.happyrakshabandhangifapp.R
import com.fenrevik.happyrakshabandhangifapp.model.RakhiFvsGif
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsAdPlacer
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsAdapterItem
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsNativeAdLoaderCombined
import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsPrefManager
import java.util.HashMap
import kotlin.math.roundToInt

class RakhiFvsRcvFavoriteGifAdapter(
    var context: Context,
    var gifList: ArrayList<RakhiFvsGif>,
    var favoriteGifHolderListener: FavoriteGifHolderListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
     private val TAG:String = "RakhiFvsRcvFavoriteGifAdapter"
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The native ad view type inflates the ad layout into a RakhiFvsAdHolder, and every other
        // type gets a GifHolder.
        if (viewType == RakhiFvsAdapterItem.ITEM_TYPE_AD_NATIVE) {
            val adView = LayoutInflater.from(
                context
            ).inflate(R.layout.rakhifvsrcv_native_ad_layout_item, parent, false)
            return RakhiFvsAdHolder(adView)
        }
        val view = LayoutInflater.from(
            context
        ).inflate(R.layout.rakhifvsrcv_favorite_gif_item, parent, false)
        return GifHolder(view)
    }

    override fun getItemCount(): Int {
        // Ad entries live in gifList, so they are part of this count.
        return gifList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == RakhiFvsAdapterItem.ITEM_TYPE_AD_NATIVE) {
            // Load the native ad once per position, and again when the holder has none
            if (!adsPos.containsKey(position) || (holder as RakhiFvsAdHolder).rlNativeAdContainer.childCount == 0) {
                // Only the presence of the key is ever read, so the value is always 1.
                adsPos[position] = 1
                RakhiFvsNativeAdLoaderCombined.build(
                    context,
                    LayoutInflater.from(context),
                    (holder as RakhiFvsAdHolder).rlNativeAdContainer,
                    "$TAG onBinfViewHolder Pos :: $position"
                )
            }
        } else {
            val gif = gifList[position]
            holder as GifHolder
            // Both listeners report the position that was captured when this row was bound.
            holder.ivFavorite.setOnClickListener {
                favoriteGifHolderListener.onItemRemove(
                    gif,
                    position
                )
            }
            holder.itemView.setOnClickListener { v ->
                favoriteGifHolderListener.onItemClick(
                    gif,
                    position
                )
            }
            // gifUrl holds a path relative to the assets folder, such as gifimgs/name, so Glide
            // loads it through the android_asset URL.
            Glide.with(context).asGif()
                .placeholder(R.drawable.fvsplaceholder_glide)
                .load("file:///android_asset/" + gif.gifUrl)

                .into(holder.ivImage)
        }
    }

    class GifHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivImage: ImageView
        var ivFavorite: ImageView

        init {
            ivImage = itemView.findViewById(R.id.ivImage)
            ivFavorite = itemView.findViewById(R.id.ivFavorite)
        }
    }

    interface FavoriteGifHolderListener {
        fun onItemClick(gif: RakhiFvsGif?, position: Int)
        fun onItemRemove(gif: RakhiFvsGif?, position: Int)
    }

    /**
     * Keys are the adapter positions whose ad has been requested in onBindViewHolder or filled by
     * swap, and values are always 1.
     */
    private val adsPos = HashMap<Int, Int>()

    /**
     * After the removal, the ads are laid out again so that they return to their expected slots.
     */
    fun removeItem(position: Int, firstAd: Int, nextAd: Int, span: Int) {
        gifList.removeAt(position)
        notifyItemRemoved(position)
        swap(firstAd, nextAd, span)
    }

    override fun getItemViewType(position: Int): Int {
        return gifList[position].itemType
    }

    // Moves, inserts and trims native ad items so they sit at their expected positions
    private fun swap(firstAd: Int, nextAd: Int, span: Int) {
        // Slots are counted in items, so firstAd 2, nextAd 3 and span 2 give firstPos 4 and
        // stepPos 6.
        val firstPos = firstAd * span
        val stepPos = nextAd * span
        // This local list shadows the field map, so the field is written through this.adsPos.
        val adsPos = ArrayList<Int>()
        for (i in gifList.indices) {
            if (gifList[i].itemType == RakhiFvsAdapterItem.ITEM_TYPE_AD_NATIVE) {
                adsPos.add(i)
            }
        }
        // With no ads present, the placer gets the list and a fresh ad entry, and then the whole
        // list is refreshed.
        if (adsPos.isEmpty()) {
            Log.e(TAG, "Ads No Fount size :: " + gifList.size)
            val placer: RakhiFvsAdPlacer<RakhiFvsGif> = RakhiFvsAdPlacer<RakhiFvsGif>(firstPos, 2, stepPos)
            placer.placeAds(gifList, RakhiFvsGif(RakhiFvsAdapterItem.ITEM_TYPE_AD_NATIVE))
            notifyDataSetChanged()
            return
        }
        Log.e(TAG, "Apply Swaping")
        val firstAdPos = adsPos[0]
        // A misplaced first ad shifts every ad by the same diff, so ads at 3 and 10 with firstPos
        // 4 move to 4 and 11.
        if (firstAdPos != firstPos) {
            val diff = firstPos - firstAdPos
            Log.e(TAG, "swap :: different :: $diff")
            for (integer in adsPos) {
                Log.e(TAG, "swap from :: $integer toPos :: " + (integer + diff))
                this.adsPos[integer + diff] = 1
                swap(gifList, integer, integer + diff)
            }
        } else {
            //First Ad Is Ist
            if (adsPos.size > 1) {
                //Now Start From Index = 1
                for (i in 1 until adsPos.size) {
                    val intValue = adsPos[i]
                    // Ad i belongs at firstPos + i*stepPos + i, because the extra i counts the ads
                    // before it and so leaves stepPos gifs in each gap; with firstPos 4 and step 6
                    // this gives 4, 11 and 18.
                    val actualPos: Int = firstPos + i * stepPos + i
                    Log.e(TAG, "Ads Pos :: $intValue ActualPos :: $actualPos")
                    if (actualPos != intValue) {
                        this.adsPos[actualPos] = 1
                        swap(gifList, intValue, actualPos)
                    }
                }
            }
        }
        // Positions have changed because of the swaps, so the ads are found again.
        adsPos.clear()
        for (index in gifList.indices) {
            if (gifList[index].itemType == RakhiFvsAdapterItem.ITEM_TYPE_AD_NATIVE) {
                Log.e(TAG, "Ads Found at Pos :: $index")
                adsPos.add(index)
            }
        }
        if (adsPos.isNotEmpty()) {
            // totalAds is the size of the field map and is only logged.
            val totalAds = this.adsPos.size
            val gifCount = gifList.size
            // Uses the current count of ads. For example, 30 entries, firstPos 4, 3 ads and step 6
            // give (30 - 4 - 3) / 6 = 3.83, which rounds to 4.
            val actualAds = (
                (gifCount - firstPos - adsPos.size) /
                        (stepPos * 1.0f)
            ).roundToInt()
            Log.e(
                TAG,
                "totalAds :: $totalAds ActualAds :: $actualAds downloadedVideos.size() :: ${gifList.size}"
            )
            // The range is inclusive. Continuing the example above, i=3 inserts at 3*6+4+3 = 25
            // and the size becomes 31, while the i=4 slot of 32 is past the end and is skipped.
            for (i in adsPos.size..actualAds) {
                val adPos: Int = i * stepPos + firstPos + i
                Log.e(TAG, "performSwap: ActualAd Pos :: " + (adPos) + " i = " + (i))
                // An ad is inserted only strictly inside the list, so this loop never appends one
                // at the end.
                if (gifList.size > adPos) {
                    gifList.add(adPos, RakhiFvsGif(RakhiFvsAdapterItem.ITEM_TYPE_AD_NATIVE))
                    notifyItemInserted(adPos)
                }
            }
        }
        // A trailing ad is dropped. After removeAt, gifList.size equals the old last index, which
        // is why it is the position that gets notified.
        if (gifList.isNotEmpty() && gifList[gifList.size - 1].itemType == RakhiFvsAdapterItem.ITEM_TYPE_AD_NATIVE) {
            gifList.removeAt(gifList.size - 1)
            notifyItemRemoved(gifList.size)
            Log.e(TAG, "Removed New Ad At pos :: " + gifList.size)
        }
    }

    private fun swap(gifs: ArrayList<RakhiFvsGif>, fromPos: Int, toPos: Int) {
        // Out-of-range indices return without moving anything.
        if (fromPos >= gifs.size) {
            return
        }
        if (toPos >= gifs.size) {
            return
        }
        val fromGif = gifs[fromPos]
        gifs[fromPos] = gifs[toPos]
        gifs[toPos] = fromGif
        // The exchange is reported as a single move.
        notifyItemMoved(fromPos, toPos)
    }

    /**
     * Only the first normal entry with a matching gifUrl is removed, and ad entries are never
     * matched; an empty list is left unchanged.
     */
    fun removeItem(path: String, firstAd: Int, nextAd: Int, span: Int) {
        val size = gifList.size
        if (size > 0) {
            for (i in gifList.indices) {
                if (gifList[i].itemType == RakhiFvsAdapterItem.ITEM_TYPE_NORMAL && gifList[i].gifUrl == path) {
                    removeItem(i, firstAd, nextAd, span)
                    break
                }
            }
        }
    }

    /**
     * The favorites are added first, then asset files that are no longer favorites are removed
     * (each removal runs its own swap), and a final swap lays out the ads.
     */
    fun crossVerify(context: Context, firstAd: Int, nextAd: Int, span: Int) {
        val prefManager: RakhiFvsPrefManager? =
            RakhiFvsPrefManager.getSingleton(context)
        
        // Adding goes through add, which skips paths already listed, so calling this again does
        // not duplicate entries.
        val favoritePaths = prefManager!!.favorites
        for (path in favoritePaths) {
            add(RakhiFvsGif(path, true))
        }
        // assets.list may return null, and the names it returns are relative, so they are prefixed
        // with gifimgs/ to match the stored favorite paths.
        val listItemsInFolder: Array<String>? = context.assets.list("gifimgs")
            if (listItemsInFolder != null) {
                for ((index, path) in listItemsInFolder.withIndex()) {
                    Log.e(TAG, "index :: $index path :: $path")
                    if (!prefManager.isFavorite("gifimgs/$path")) {
                        val fullPath = "gifimgs/$path"
                        removeItem(fullPath, firstAd, nextAd, span)
                    }
                }
            }
            
        // This pass places the ads even when nothing was removed.
        swap(firstAd, nextAd, span)
    }

    /**
     * Appends unless a normal entry already has this gifUrl, and notifies the insertion.
     */
    private fun add(gif: RakhiFvsGif) {
        val size = gifList.size
        if (size > 0) {
            for (i in gifList.indices) {
                if (gifList[i].itemType == RakhiFvsAdapterItem.ITEM_TYPE_AD_NATIVE) {
                    continue
                }
                if (gifList[i].gifUrl == gif.gifUrl) {
                    return
                }
            }
        }
        Log.e(TAG, "Add :: " + gif.gifUrl)
        gifList.add(gif)
        // The new entry goes after everything, ads included, and the later swap pass in
        // crossVerify repositions the ads around it.
        notifyItemInserted(gifList.size - 1)
    }

}
