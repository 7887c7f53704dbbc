package com.fenrevik.happyrakshabandhangifapp.model

import com.fenrevik.happyrakshabandhangifapp.util.RakhiFvsAdapterItem

/**
 * One list entry: a GIF, whose gifUrl is its asset path "gifimgs/<file>", or an ad row.
 */
class RakhiFvsGif(var gifUrl: String, var isFav: Boolean) {
    var itemType: Int = RakhiFvsAdapterItem.ITEM_TYPE_NORMAL

    constructor(itemType: Int) : this("", false) {
        this.itemType = itemType
    }
}
