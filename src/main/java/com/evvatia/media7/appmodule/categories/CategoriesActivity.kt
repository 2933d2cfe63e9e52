/*
 * Shows a tabbed pager with one page per category passed in the launching intent, and opens it at
 * the requested tab. onCreate reads the "CATEGORIES" list and the "POSITION" index from the
 * extras. It then builds a fragment and a translated title for each category and passes both lists
 * to CategoriesPagerAdapter. Finally it links the tabs to the pager. Each page selection logs a
 * usage event with that page's category name.
 */
package com.evvatia.media7.appmodule.categories

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.evvatia.media7.R
import com.evvatia.media7.appmodule.common.BaseActivity
import com.evvatia.media7.appmodule.model.Categories
import com.evvatia.media7.appmodule.timelinefeed.TimelineCategoryAdapter
import com.evvatia.media7.framework.Utils.AppUtils
import kotlinx.android.synthetic.main.categories_activity.*

class CategoriesActivity : BaseActivity(), ViewPager.OnPageChangeListener {


    // Kept as a field so onPageSelected can turn a page index into a category.
    private var categories: ArrayList<Categories>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.categories_activity)

        // The extras must exist, and "CATEGORIES" must be a parcelable list of Categories, or
        // later steps fail on null.
        val extraList = intent.extras.getParcelableArrayList<Categories>("CATEGORIES")
        categories = extraList
        val position = intent.extras.getInt("POSITION")

        AppUtils.setupToolbar(this, toolbar, null, null, true, true)

        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()
        // Fragments and titles are filled in the same order, so index i in each list, and each
        // pager page i, matches categories[i].
        for (category in categories!!) {
            fragments.add(CategoriesFragment.newInstance(category))
            titles.add(TimelineCategoryAdapter.translateCategory(category.name))
        }

        viewPager.adapter = CategoriesPagerAdapter(supportFragmentManager, fragments, titles)
        viewPager.addOnPageChangeListener(this)
        tabs.setupWithViewPager(viewPager)
        // Set last, after the adapter and tabs are wired, so the index refers to an existing page;
        // for example, POSITION 2 opens the third category.
        viewPager.currentItem = position
    }



    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        viewPager.currentItem = position
        // The position indexes categories directly because the pages were built from that list in
        // order.
        AppUtils.logCustomEvent("Categories Usage", "Category Name", categories!![position].name)
    }
}
