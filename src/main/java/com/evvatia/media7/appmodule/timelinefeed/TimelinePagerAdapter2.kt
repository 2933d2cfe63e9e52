/*
 * Serves ViewPager pages from a supplied fragment list; a null list means no pages.
 */
package com.evvatia.media7.appmodule.timelinefeed

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class TimelinePagerAdapter2(fragmentManager: FragmentManager, private val fragments: List<Fragment>?)
    : FragmentPagerAdapter(fragmentManager) {

    /**
     * The non-null assertion relies on the pager asking only for positions below getCount, which
     * is zero for a null list.
     */
    override fun getItem(position: Int): Fragment? {
        return fragments!![position]
    }

    override fun getCount(): Int {
        return fragments?.size ?: 0
    }

    override fun getItemPosition(obj: Any): Int {
        // Causes adapter to reload all Fragments when
        // notifyDataSetChanged is called
        return POSITION_NONE
    }

}
