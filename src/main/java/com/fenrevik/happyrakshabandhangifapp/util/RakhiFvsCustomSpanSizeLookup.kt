/*
 * Gives the list a GridLayoutManager with spanCount columns. The lookup asks the current adapter
 * for each position's type, so an ad row takes all columns and any other row takes one. With
 * spanCount 2, an ad at position 2 gets span 2 and the GIF at 3 gets 1.
 */
package com.fenrevik.happyrakshabandhangifapp.util

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays a list out in spanCount columns, with rows of adItemType across the full width.
 */
object RakhiFvsCustomSpanSizeLookup {
    fun build(recyclerView: RecyclerView, context: Context, adItemType: Int, spanCount: Int) {
        val layoutManager = GridLayoutManager(context, spanCount)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A missing adapter gives null, which never equals adItemType, so the span is 1.
                val itemType = recyclerView.adapter?.getItemViewType(position)
                return if (itemType == adItemType) spanCount else 1
            }
        }
        recyclerView.layoutManager = layoutManager
    }
}
