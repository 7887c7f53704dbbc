package com.fenrevik.happyrakshabandhangifapp.util

/**
 * Puts the ad item into a list at initialAdPosition and then after every adEvery items, at most
 * adLimit times, and only where an item follows.
 */
class RakhiFvsAdPlacer<T>(
    private val adEvery: Int,
    private val initialAdPosition: Int,
    private val adLimit: Int
) {
    fun placeAds(list: MutableList<T>, adItem: T) {
        var position = initialAdPosition
        var placed = 0
        while (placed < adLimit && position < list.size) {
            list.add(position, adItem)
            placed++
            position += adEvery + 1
        }
    }
}
