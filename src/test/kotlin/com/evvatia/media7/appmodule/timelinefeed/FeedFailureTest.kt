/*
 * Three test classes run the home feed against a failing site: a refused connection, a 404 route,
 * and data with no World category. Each class sets the media7.wordpress.url system property in
 * @BeforeClass, before any test launches the feed. Each calls `AppHarness.startServer()` in
 * @AfterClass. The assertions check which of the list, the progress bar, the no-network layout and
 * the error snackbar are shown.
 */
package com.evvatia.media7.appmodule.timelinefeed

import android.support.v7.widget.RecyclerView
import android.view.View
import com.evvatia.media7.AppHarness
import com.evvatia.media7.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.NewsServer
import java.io.File

/** The home feed with the site unreachable (connection refused). */
@RunWith(RobolectricTestRunner::class)
class FeedFailureTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun refuseConnections() {
            AppHarness.startServer()
            // Port 1 on the loopback address has no listener, so every feed request fails to
            // connect.
            System.setProperty("media7.wordpress.url", "http://127.0.0.1:1/wp-json/")
        }

        @AfterClass
        @JvmStatic
        fun restore() {
            AppHarness.startServer()
        }
    }

    @Test
    fun offlineShowsNoNetworkAndRetryLoadsAgain() {
        val feed = AppHarness.launch(TimelineFeedActivity::class.java)
        AppHarness.settle()
        val noNetwork = feed.findViewById<View>(R.id.noNetworkLayout)
        // A failed connection must show only the no-network layout, with the list and the progress
        // bar hidden.
        assertEquals(View.VISIBLE, noNetwork.visibility)
        assertEquals(View.GONE, feed.findViewById<View>(R.id.recyclerView).visibility)
        assertEquals(View.GONE, feed.findViewById<View>(R.id.itemProgressBar).visibility)

        // Before any settle, retry must already hide the layout and show the progress bar.
        AppHarness.tap(feed, "retryButton")
        assertEquals(View.GONE, noNetwork.visibility)
        assertEquals(View.VISIBLE, feed.findViewById<View>(R.id.itemProgressBar).visibility)
        AppHarness.settle()
        // Only the failed second load can bring the layout back.
        assertEquals(View.VISIBLE, noNetwork.visibility)
        assertEquals(View.GONE, feed.findViewById<View>(R.id.itemProgressBar).visibility)
    }
}

/** The home feed when the site answers with an HTTP error (404). */
@RunWith(RobolectricTestRunner::class)
class FeedFailureHttpTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun missingRoute() {
            // Appends "missing/" to the working base address, so every route the app asks for
            // falls under a path that answers 404.
            System.setProperty("media7.wordpress.url", AppHarness.startServer().wordpressUrl() + "missing/")
        }

        @AfterClass
        @JvmStatic
        fun restore() {
            AppHarness.startServer()
        }
    }

    @Test
    fun httpErrorShowsSnackbarAndHidesList() {
        val feed = AppHarness.launch(TimelineFeedActivity::class.java)
        // The snackbar is short: look for it while it shows.
        assertTrue((1..30).any { AppHarness.settle(100); "Something went wrong. Please try again later." in AppHarness.texts(feed) })
        // On an HTTP error the list stays hidden and the no-network layout does not show: only the
        // snackbar reports the error.
        assertEquals(View.GONE, feed.findViewById<View>(R.id.recyclerView).visibility)
        assertEquals(View.GONE, feed.findViewById<View>(R.id.noNetworkLayout).visibility)
    }
}

/** A site whose categories lack World (5): the feed takes the error path and shows no rows. */
@RunWith(RobolectricTestRunner::class)
class FeedWithoutWorldCategoryTest {

    companion object {
        private var site: NewsServer? = null

        @BeforeClass
        @JvmStatic
        fun siteWithoutWorld() {
            // `deleteOnExit` removes the temp file when the JVM exits.
            val data = File.createTempFile("news", ".json")
            data.deleteOnExit()
            // The data holds one category (id 2), one post in that category, no media and no
            // uploads, so no category has id 5.
            data.writeText("""{"categories": [{"id": 2, "name": "India", "slug": "india"}], "media": [],
                "posts": [{"id": 1, "date": "2026-12-01T08:00:00", "link": "https://newsportal.example/one/",
                "title": {"rendered": "Only post"}, "content": {"rendered": "<p>Body</p>"}, "categories": [2]}],
                "youtube": {"channelId": "none", "uploads": []}}""")
            site = NewsServer.start(0, data.toPath())
            System.setProperty("media7.wordpress.url", site!!.wordpressUrl())
        }

        @AfterClass
        @JvmStatic
        fun restore() {
            site!!.stop()
            AppHarness.startServer()
        }
    }

    @Test
    fun feedWithoutCategoryFiveShowsNoRows() {
        val feed = AppHarness.launch(TimelineFeedActivity::class.java)
        AppHarness.settle()
        val list = feed.findViewById<RecyclerView>(R.id.recyclerView)
        // The list has zero rows and is hidden, and neither the progress bar nor the no-network
        // layout shows.
        assertEquals(View.GONE, list.visibility)
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.GONE, feed.findViewById<View>(R.id.itemProgressBar).visibility)
        assertEquals(View.GONE, feed.findViewById<View>(R.id.noNetworkLayout).visibility)
    }
}
