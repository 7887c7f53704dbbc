package com.fenrevik.happyrakshabandhangifapp.util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * A ViewPager whose page moves can be made instant, and whose pages can fade into each other.
 */
class RakhiFvsViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var animationEnabled = true

    fun setAnimationEnabled(enabled: Boolean) {
        animationEnabled = enabled
    }

    fun setFadeEnabled(enabled: Boolean) {
        setPageTransformer(false, if (enabled) PageTransformer { page: View, position: Float ->
            page.alpha = 1f - abs(position)
        } else null)
    }

    override fun setCurrentItem(item: Int) {
        if (animationEnabled) super.setCurrentItem(item) else super.setCurrentItem(item, false)
    }
}
