/*
 * Shows the about screen: it sets the layout and configures the toolbar through AppUtils. It then
 * fills a vertical list with four fixed About entries and hands them to AboutAdapter, which draws
 * each row and handles taps. The entries appear in the order buildAboutItems adds them.
 */
package com.evvatia.media7.appmodule.about

import android.os.Bundle
import android.support.v7.app.AppCompatDelegate
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.evvatia.media7.R
import com.evvatia.media7.appmodule.common.BaseActivity
import com.evvatia.media7.appmodule.model.About
import com.evvatia.media7.framework.Utils.AppUtils

class AboutActivity : BaseActivity() {

    /**
     * The init block runs when the activity object is constructed, so vector compat is on before
     * onCreate inflates any layout that uses vector drawables.
     */
    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.about)
        val iconContent = findViewById<AppCompatTextView>(R.id.icon_content)
        val reviews = findViewById<RecyclerView>(R.id.reviews)
        AppUtils.setupToolbarWithHomeUp(
            this,
            findViewById<Toolbar>(R.id.toolbar),
            getString(R.string.about),
            null,
            true,
            false,
            true
        )
        iconContent.text = getString(R.string.media7News)
        reviews.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        reviews.adapter = AboutAdapter(this, buildAboutItems())
        // Draws a divider between the rows of the vertical list.
        reviews.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
    }

    private fun buildAboutItems(): List<About> {
        val itemList = ArrayList<About>()
        // This entry has no icon and a null link, so the adapter hides its icon and tapping it
        // does nothing.
        itemList.add(About(0, "Version 1.0.7", false, null))
        itemList.add(
            About(
                0,
                "Privacy policy",
                false,
                "https://newsportal.example/privacy/policy.html"
            )
        )
        // Only entries with iconEnabled true show their drawable. The adapter spots this entry by
        // its exact title text, so editing the title would send taps down the browser chooser path
        // instead of the store path.
        itemList.add(
            About(
                R.drawable.ic_google_play,
                "Rate us on Play Store",
                true,
                "https://play.google.com/store/apps/details?id=com.evvatia.media7"
            )
        )
        itemList.add(
            About(
                R.drawable.logo_ll,
                "Developed by Sample Studio",
                true,
                "http://samplestudio.example/"
            )
        )
        return itemList
    }
}
