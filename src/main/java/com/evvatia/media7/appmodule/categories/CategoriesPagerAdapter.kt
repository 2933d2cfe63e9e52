/*
 * Serves a prebuilt list of fragments and tab titles to a ViewPager, matching them by index. As a
 * FragmentStatePagerAdapter it can drop and later restore the state of off-screen pages.
 */
package com.evvatia.media7.appmodule.categories

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class CategoriesPagerAdapter(
        fragmentManager: FragmentManager,
        private val fragments: List<Fragment>?,
        private val titles: List<String>?
):FragmentStatePagerAdapter(fragmentManager) {


    override fun getItem(position: Int): Fragment? {
        return fragments?.get(position)
    }

    override fun getCount(): Int {
        // A null fragment list yields zero pages.
        return fragments?.size ?:0
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Titles must hold at least as many entries as fragments, or this index throws.
        return titles!![position]
    }

    /* Returns POSITION_NONE so that pages are recreated whenever the data set changes. */
    override  fun getItemPosition(obj:Any): Int {
        return POSITION_NONE
    }
}
