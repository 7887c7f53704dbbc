/*
 * Ad row holder exposing the container a native ad loader fills; an empty container triggers a
 * reload.
 */
package com.fenrevik.happyrakshabandhangifapp.adapters

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenrevik.happyrakshabandhangifapp.R

class RakhiFvsAdHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    var rlNativeAdContainer: RelativeLayout =
        itemView.findViewById(R.id.nativeAdContainer)
}
