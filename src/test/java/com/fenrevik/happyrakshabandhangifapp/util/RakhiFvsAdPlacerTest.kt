/*
 * Checks where RakhiFvsAdPlacer(4, 2, limit) inserts ad markers into lists of twelve or two items.
 */
package com.fenrevik.happyrakshabandhangifapp.util

import org.junit.Assert.assertEquals
import org.junit.Test

class RakhiFvsAdPlacerTest {
    private fun adsIn(items: Int, adLimit: Int): List<Int> {
        val list = MutableList(items) { "gif" }
        RakhiFvsAdPlacer<String>(4, 2, adLimit).placeAds(list, "ad")
        return list.indices.filter { list[it] == "ad" }
    }

    @Test
    fun placesAdsEveryFourItemsOnlyWhereItemsFollowAndUpToTheLimit() {
        // Twelve items give two items, an ad at 2, four items, an ad at 7, four items, an ad at
        // 12, then two items.
        assertEquals(listOf(2, 7, 12), adsIn(12, 10))
        assertEquals(listOf(2, 7), adsIn(12, 2))
        assertEquals(emptyList<Int>(), adsIn(2, 10))
    }
}
