/*
 * Tests the feed screen: the home list, paging on the Tamil Nadu tab, and the videos tab. The
 * companion's helpers are public. `row` scrolls before reading so that a holder exists, and
 * `pullToRefresh` runs the refresh listener the activity registered. Loads are measured as changes
 * in request counts from the server's log. Slider timers are checked by counting live "Timer-"
 * threads.
 */
package com.evvatia.media7.appmodule.timelinefeed

import android.app.Activity
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.crashlytics.android.answers.Answers
import com.evvatia.media7.AppHarness
import com.evvatia.media7.ServerTest
import com.evvatia.media7.R
import com.evvatia.media7.appmodule.youtube.YouTubePlayerViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedTest : ServerTest() {

    companion object {
        /** Scrolls the list to row i and returns its view. */
        fun row(list: RecyclerView, i: Int): View {
            // RecyclerView only keeps holders for rows that are laid out, so the list scrolls
            // first. A null holder makes `!!` fail the test.
            list.scrollToPosition(i)
            AppHarness.settle(100)
            return list.findViewHolderForAdapterPosition(i)!!.itemView
        }

        fun title(list: RecyclerView, i: Int) = row(list, i).findViewById<TextView>(R.id.content_title).text.toString()

        /** What a pull-down gesture ends in: the spinner shows and the listener is told. */
        fun pullToRefresh(activity: Activity) {
            val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            // `mListener` is private in SwipeRefreshLayout, and calling `setRefreshing(true)` from
            // code does not notify the listener. Reflection fetches the listener so the test can
            // call it as a finished gesture would.
            val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            swipe.isRefreshing = true
            (field.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            AppHarness.settle()
            // Once the load ends the spinner must be off again.
            assertFalse(swipe.isRefreshing)
        }
    }

    /** A drag to the end: a small step first, as a finger moves, then the rest. */
    private fun scrollToEnd(list: RecyclerView) {
        list.scrollBy(0, 1)
        list.scrollBy(0, 100000)
        AppHarness.settle()
    }

    private fun count(request: String) = server.requests().count { it == request }

    /**
     * java.util.Timer names its threads "Timer-" plus a number, so this counts the timers still
     * running.
     */
    private fun timerThreads() = Thread.getAllStackTraces().keys.count { it.isAlive && it.name.startsWith("Timer-") }

    @Test
    fun homeFeedShowsSliderPostsAndCategoryStripAndRefreshes() {
        val feed = AppHarness.launch(TimelineFeedActivity::class.java)
        AppHarness.settle()
        val list = feed.findViewById<RecyclerView>(R.id.recyclerView)
        // Seven rows: the slider at 0, five posts at 1 to 5, and the category strip at 6.
        assertEquals(7, list.adapter!!.itemCount)
        assertEquals(5, row(list, 0).findViewById<ViewPager>(R.id.sliderViewPager).adapter!!.count)
        assertTrue(AppHarness.texts(feed).contains("சென்னையில் கனமழை: பள்ளிகளுக்கு விடுமுறை"))
        assertEquals(listOf("Winter session of Parliament begins next week", "Tiruchirappalli rail line doubling completed",
                "Article: Why our rivers need room", "Tamil Nadu assembly passes water resources bill",
                "History: The forgotten port of Korkai"), (1..5).map { title(list, it) })

        val strip = row(list, 6).findViewById<RecyclerView>(R.id.time_line_category_recyclerView)
        val names = (0 until strip.adapter!!.itemCount).map {
            // Creates and binds a holder for each strip item directly instead of scrolling the
            // horizontal strip, so items off screen are read too. View type 0 is used for every
            // item.
            val holder = strip.adapter!!.createViewHolder(strip, 0)
            strip.adapter!!.bindViewHolder(holder, it)
            holder.itemView.findViewById<TextView>(R.id.category_name).text.toString()
        }
        assertEquals("உலகம்", names[0])
        // The first name is fixed; the rest are compared as a set, so their order is not checked.
        // The size check below catches duplicates the set would hide (1 + 6 = 7).
        assertEquals(setOf("இந்தியா", "அரசியல்", "விளையாட்டு", "கட்டுரை", "வரலாறு", "மருத்துவம்"), names.drop(1).toSet())
        assertEquals(7, names.size)

        // Counts only the exact request line, without a query, which is the home list's load.
        val posts = count("GET /wp-json/wp/v2/posts")
        val timers = timerThreads()
        pullToRefresh(feed)
        // A refresh must fetch the home list exactly once more.
        assertEquals(posts + 1, count("GET /wp-json/wp/v2/posts"))
        // The replaced list's slider timer stops: one timer runs the new slider.
        assertEquals(timers, timerThreads())
        assertEquals(7, feed.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun tamilNaduTabPagesOnScrollAndRefreshStartsOver() {
        val feed = AppHarness.launch(TimelineFeedActivity::class.java)
        AppHarness.settle()
        // The tab reads category 98 ten posts per page; page numbers start at 1.
        val page1 = "GET /wp-json/wp/v2/posts?categories=98&per_page=10&page=1"
        val page2 = "GET /wp-json/wp/v2/posts?categories=98&per_page=10&page=2"
        val (before1, before2) = count(page1) to count(page2)
        val timers = timerThreads()
        AppHarness.tap(feed, "nav_tamilnadu")
        AppHarness.settle()
        // The home list is gone, and its slider timer with it.
        assertEquals(timers - 1, timerThreads())
        val list = feed.findViewById<RecyclerView>(R.id.common_announce_recyclerView)
        assertEquals(before1 + 1, count(page1))
        // A full first page gives 10 rows. After the next scroll the total is 13, so page 2 adds 3
        // rows and index 12 is the last.
        assertEquals(10, list.adapter!!.itemCount)
        assertEquals("சென்னையில் கனமழை: பள்ளிகளுக்கு விடுமுறை", title(list, 0))

        scrollToEnd(list)
        assertEquals(before2 + 1, count(page2))
        assertEquals(13, list.adapter!!.itemCount)
        assertEquals("Article: The weavers of Kanchipuram", title(list, 12))

        list.scrollToPosition(0)
        pullToRefresh(feed)
        // A refresh asks page 1 again and the list drops back to 10 rows, so the list is replaced,
        // not appended to.
        assertEquals(before1 + 2, count(page1))
        assertEquals(10, list.adapter!!.itemCount)
        // The page counter starts over too: the end of the list asks page 2 again, not 3.
        scrollToEnd(list)
        assertEquals(before2 + 2, count(page2))
        assertEquals(13, list.adapter!!.itemCount)
        // Past the last page the site answers 400: the list read so far stays on screen.
        val page3 = "GET /wp-json/wp/v2/posts?categories=98&per_page=10&page=3"
        val before3 = count(page3)
        scrollToEnd(list)
        assertEquals(before3 + 1, count(page3))
        // The failed page 3 request must leave the list visible.
        assertEquals(View.VISIBLE, list.visibility)
    }

    @Test
    fun videosTabListsUploadsAndOpensPlayer() {
        val feed = AppHarness.launch(TimelineFeedActivity::class.java)
        AppHarness.settle()
        AppHarness.tap(feed, "nav_videos")
        AppHarness.settle()
        // `startsWith` fixes the channel and the page size of 10 and allows any further query
        // parameters.
        assertTrue(server.requests().any {
            it.startsWith("GET /youtube/v3/activities?part=snippet,contentDetails&channelId=UCmedia7newschannel0001&maxResults=10")
        })
        val list = feed.findViewById<RecyclerView>(R.id.videos_recyclerView)
        val first = row(list, 0)
        assertEquals("Kabaddi final: the last raid", first.findViewById<TextView>(R.id.content_title).text.toString())
        // `matches` needs the whole date text to be "N days ago".
        assertTrue(Regex("\\d+ days ago").matches(first.findViewById<TextView>(R.id.when_date).text))
        assertEquals("மதுரை திருவிழா நேரலை", title(list, 2))

        // The count is taken before the click, so +1 shows the click logged exactly one event.
        val events = Answers.getInstance().loggedEvents.size
        row(list, 0).performClick()
        val player = AppHarness.nextStarted()!!
        assertEquals(YouTubePlayerViewActivity::class.java.name, player.component!!.className)
        assertEquals("kbdFinal026", player.getStringExtra("VIDEO_ID"))
        assertEquals("Kabaddi final: the last raid", player.getStringExtra("TITLE"))
        assertEquals(events + 1, Answers.getInstance().loggedEvents.size)
        assertEquals("Video Event", Answers.getInstance().loggedEvents.last().eventName)
    }
}
