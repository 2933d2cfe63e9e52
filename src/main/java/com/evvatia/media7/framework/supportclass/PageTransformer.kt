package com.evvatia.media7.framework.supportclass

import android.support.v4.view.ViewPager
import android.view.View

/**
 * Fades pages as they slide out of view.
 */
class PageTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        // Position 0 is fully opaque and 1 or beyond is invisible; 0.25 gives alpha 0.75.
        page.alpha = 1f - Math.min(1f, Math.abs(position))
    }
}
