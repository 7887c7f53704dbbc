package com.fenrevik.happyrakshabandhangifapp.util

/**
 * Item types of the lists: a GIF or a native ad row.
 */
object RakhiFvsAdapterItem {
    const val ITEM_TYPE_NORMAL = 0
    const val ITEM_TYPE_AD_NATIVE = 1
}
