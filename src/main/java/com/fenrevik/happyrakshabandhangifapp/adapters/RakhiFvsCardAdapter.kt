package com.fenrevik.happyrakshabandhangifapp.adapters

import androidx.cardview.widget.CardView

/**
 *
 * Adapter interface to be implemented by the host
 *
 */
interface RakhiFvsCardAdapter {
    /**
     * Returns the card view at [position]
     */
    fun getCardViewAt(position: Int): CardView?

    /**
     * Yields the data item count in this adapter
     */
    fun getCount(): Int

    /**
     * Returns the default base elevation to use
     */
    val baseElevation: Float
}
