/*
 * Shows a swipeable set of intro pages, one per string in the onboard_titles array, with a page
 * indicator bound to the pager. The Skip button shows on every page but the last, and Done shows
 * only on the last. Either button stores the onboard_firsttime flag, opens the timeline and closes
 * this screen.
 */
package com.evvatia.media7.appmodule.onboard

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evvatia.media7.R
import com.evvatia.media7.appmodule.timelinefeed.TimelineFeedActivity
import com.evvatia.media7.framework.Utils.AppUtils
import com.rd.PageIndicatorView

class OnBoardActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.onboard_activity)
        val pager = findViewById<ViewPager>(R.id.onBoardViewPager)
        val skip = findViewById<AppCompatButton>(R.id.skip)
        val done = findViewById<AppCompatButton>(R.id.done)
        val titles = resources.getStringArray(R.array.onboard_titles)
        pager.adapter = OnBoardPagerAdapter(titles)
        findViewById<PageIndicatorView>(R.id.onBoardIndicator).setViewPager(pager)

        // With three titles, positions 0 and 1 show Skip and position 2 shows Done.
        val showButtons = { position: Int ->
            val last = position == titles.size - 1
            done.visibility = if (last) View.VISIBLE else View.GONE
            skip.visibility = if (last) View.GONE else View.VISIBLE
        }
        // The page listener fires only on later page changes, so the buttons for the starting page
        // are set here.
        showButtons(pager.currentItem)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showButtons(position)
            }
        })
        skip.setOnClickListener { finishOnBoard() }
        done.setOnClickListener { finishOnBoard() }
    }

    private fun finishOnBoard() {
        AppUtils.getSessionPreferences(this).edit().putBoolean("onboard_firsttime", true).apply()
        startActivity(Intent(this, TimelineFeedActivity::class.java))
        // Finishing removes this screen from the back stack, so Back from the timeline does not
        // return here.
        finish()
    }

    private class OnBoardPagerAdapter(private val titles: Array<String>) : PagerAdapter() {

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = LayoutInflater.from(container.context).inflate(R.layout.onboard_page, container, false)
            page.findViewById<AppCompatTextView>(R.id.onboard_title).text = titles[position]
            // PagerAdapter leaves adding the view to the adapter; destroyItem removes the same
            // view again.
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // The page view itself is the key that instantiateItem returns, so an identity check
            // is enough.
            return view === obj
        }

        override fun getCount(): Int {
            return titles.size
        }
    }
}
