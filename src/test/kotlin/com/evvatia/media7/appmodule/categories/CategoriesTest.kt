/*
 * Drives the feed's category strip through to the categories screen and checks both sides of the
 * hand-off. The tapped strip item starts CategoriesActivity with the whole category list and the
 * tapped position as extras. Following that intent must open one tab per category, preselect the
 * tapped one and request its first page of posts. The shown page's first row is compared with
 * newest, and selecting another tab must log one analytics event naming that category.
 */
package com.evvatia.media7.appmodule.categories

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.crashlytics.android.answers.Answers
import com.evvatia.media7.AppHarness
import com.evvatia.media7.ServerTest
import com.evvatia.media7.R
import com.evvatia.media7.appmodule.model.Categories
import com.evvatia.media7.appmodule.timelinefeed.FeedTest
import com.evvatia.media7.appmodule.timelinefeed.TimelineFeedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoriesTest : ServerTest() {

    /**
     * Keys are category ids; each value is the first title the server lists for that category.
     */
    private val newest = mapOf(2 to "Winter session of Parliament begins next week", 8 to "சென்னையில் கனமழை: பள்ளிகளுக்கு விடுமுறை",
            24 to "Chennai side wins the state kabaddi final", 26 to "Article: Why our rivers need room",
            31 to "History: The forgotten port of Korkai", 29 to "Coimbatore hospital opens a new cardiac wing")

    @Test
    fun stripTapOpensTabsAtThatCategoryAndTabChangesAreLogged() {
        val feed = AppHarness.launch(TimelineFeedActivity::class.java)
        AppHarness.settle()
        // Row 6 of the feed holds the category strip, a nested list of its own.
        val strip = FeedTest.row(feed.findViewById(R.id.recyclerView), 6).findViewById<RecyclerView>(R.id.time_line_category_recyclerView)
        val tapped = strip.findViewHolderForAdapterPosition(2)!!.itemView
        val tappedName = tapped.findViewById<TextView>(R.id.category_name).text.toString()
        tapped.performClick()
        val intent = AppHarness.nextStarted()!!
        assertEquals(CategoriesActivity::class.java.name, intent.component!!.className)
        // All seven categories travel in the intent, and POSITION carries the tapped adapter
        // position, 2.
        val categories = intent.getParcelableArrayListExtra<Categories>("CATEGORIES")!!
        assertEquals(7, categories.size)
        assertEquals(2, intent.getIntExtra("POSITION", -1))

        val screen = AppHarness.follow(intent) as CategoriesActivity
        AppHarness.settle()
        val pager = screen.findViewById<ViewPager>(R.id.viewPager)
        val tabs = screen.findViewById<TabLayout>(R.id.tabs)
        assertEquals(7, tabs.tabCount)
        assertEquals("உலகம்", tabs.getTabAt(0)!!.text)
        assertEquals(2, pager.currentItem)
        assertTrue(tabs.getTabAt(2)!!.isSelected)
        assertEquals(tappedName, tabs.getTabAt(2)!!.text)
        // The preselected tab's posts are fetched by its category id, ten per page starting at
        // page 1, as soon as the screen opens.
        val shown = "GET /wp-json/wp/v2/posts?categories=${categories[2].id}&per_page=10&page=1"
        assertTrue(server.requests().contains(shown))
        // Only the page with the user-visible hint set is the one on screen; single fails if none
        // or several have it.
        val page = screen.supportFragmentManager.fragments.single { it is CategoriesFragment && it.userVisibleHint }
        assertEquals(categories[2], page.arguments!!.getParcelable<Categories>("CATEGORIES"))
        val posts = page.view!!.findViewById<RecyclerView>(R.id.categories_recyclerView)
        assertEquals(newest[categories[2].id], FeedTest.title(posts, 0))

        // The count is read before selecting tab 4, which proves that exactly one event is logged
        // for the change.
        val events = Answers.getInstance().loggedEvents.size
        tabs.getTabAt(4)!!.select()
        AppHarness.settle(500)
        val event = Answers.getInstance().loggedEvents.last()
        assertEquals(events + 1, Answers.getInstance().loggedEvents.size)
        assertEquals("Categories Usage", event.eventName)
        assertEquals(categories[4].name, event.customAttributes["Category Name"])
    }
}
