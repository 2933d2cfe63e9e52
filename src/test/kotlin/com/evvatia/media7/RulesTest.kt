/*
 * Checks the app's helpers under Robolectric, with NewsServer started by ServerTest. It covers
 * YouTube URL recognition and id parsing, HTML body cleanup, relative time formatting,
 * notification token storage, category translation, size labels and the endless scroll trigger.
 * Most tests call static helpers directly. The token test builds its own API clients through
 * api(), whose base URL can differ from the server's. The scroll test puts a bare RecyclerView
 * with fixed-height rows into a plain activity, so scroll distances map directly to row positions.
 */
package com.evvatia.media7

import android.app.Activity
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.evvatia.media7.appmodule.detailedposts.SizeFormatter
import com.evvatia.media7.appmodule.model.Categories
import com.evvatia.media7.appmodule.timelinefeed.TimelineCategoryAdapter
import com.evvatia.media7.appmodule.youtube.YouTubeIdParser
import com.evvatia.media7.framework.Utils.AppUtils
import com.evvatia.media7.framework.api.AppModule
import com.evvatia.media7.framework.supportclass.EndlessScrollListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RulesTest : ServerTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The property holds url only around the build calls. The finally block restores the server's
     * URL even if building throws, so tests and activities created later still point at the
     * server.
     */
    private fun api(url: String) = AppModule().run {
        System.setProperty("media7.wordpress.url", url)
        try {
            provideWordpressApi(provideWordpressRetrofit(provideHttpClient()))
        } finally {
            System.setProperty("media7.wordpress.url", server.wordpressUrl())
        }
    }

    @Test
    fun youtubeUrlsAndTheirIds() {
        // Five host and path forms count as YouTube links. Another host, an empty string and null
        // all return false rather than throwing.
        for (url in listOf("https://www.youtube.com/watch?v=kbdFinal026", "https://www.youtube.com/embed/kbdFinal026", "https://youtu.be/kbdFinal026",
                "https://youtube.com/watch?v=kbdFinal026", "https://m.youtube.com/watch?v=kbdFinal026")) {
            assertTrue(url, AppUtils.isYoutubeUrl(url))
        }
        for (url in listOf("https://vimeo.com/12345", "https://newsportal.example/embed/x", "", null)) {
            assertFalse(url, AppUtils.isYoutubeUrl(url))
        }
        // The id keeps underscores and hyphens, and ends at the next query parameter, so "&t=10s"
        // or "?rel=0" is not part of it. The v parameter is found even when it is not the first
        // one.
        assertEquals("kbd_Final-026", YouTubeIdParser.parse("https://www.youtube.com/watch?v=kbd_Final-026&t=10s"))
        assertEquals("kbdFinal026", YouTubeIdParser.parse("https://www.youtube.com/watch?feature=share&v=kbdFinal026"))
        assertEquals("kbdFinal026", YouTubeIdParser.parse("https://www.youtube.com/embed/kbdFinal026?rel=0"))
        assertEquals("kbdFinal026", YouTubeIdParser.parse("https://youtu.be/kbdFinal026?t=5"))
        assertNull(YouTubeIdParser.parse("https://newsportal.example/2026/12/08/"))
    }

    @Test
    fun htmlBodyLosesImagesScriptsAndDivsButKeepsParagraphs() {
        val view = AppCompatTextView(app)
        // The image paragraph and the script leave no text behind. Whitespace is collapsed before
        // comparing, so only the kept words and their order are checked, not the spacing between
        // paragraphs.
        AppUtils.setHtmlText("<div class=\"entry\"><p>First paragraph.</p>\n<p><img src=\"http://127.0.0.1/a.png\" alt=\"\" /></p>" +
                "<script type=\"text/javascript\">track();</script><p>Each individual subscription counts.</p></div>", view)
        assertEquals("First paragraph. Each individual subscription counts.", view.text.toString().replace(Regex("\\s+"), " ").trim())
    }

    @Test
    fun relativeTimes() {
        // Only the suffix is checked, since the amount of time shown depends on the current clock.
        assertTrue(AppUtils.toRelativeTime("2026-12-10T08:30:00")!!.endsWith("ago"))
        assertTrue(AppUtils.toRelativeTimeUtc("2026-12-10T08:30:00.000Z")!!.endsWith("ago"))
        // Each helper wraps a ParseException in a RuntimeException: free text fails the local
        // form, and a timestamp without the milliseconds and Z fails the UTC form.
        for (bad in listOf({ AppUtils.toRelativeTime("yesterday") }, { AppUtils.toRelativeTimeUtc("2026-12-10T08:30:00") })) {
            try {
                bad()
                // AssertionError is not a RuntimeException, so it escapes the catch below and
                // fails the test when the call did not throw.
                throw AssertionError("no exception")
            } catch (e: RuntimeException) {
                assertTrue(e.cause is java.text.ParseException)
            }
        }
    }

    @Test
    fun tokenIsStoredOnlyWhenTheServerAccepts() {
        val prefs = AppUtils.getSessionPreferences(app)
        // Registration answers in the background; settle lets the response arrive before the
        // stored token is read.
        AppUtils.registerNotificationToken(app, api(server.wordpressUrl()), "rules-token")
        AppHarness.settle(800)
        assertEquals("rules-token", prefs.getString("notification_token", null))

        // Calls through this client fail, so neither the stored token nor the server's token list
        // changes; a failed unregister leaves the preference in place.
        val missing = api(server.wordpressUrl() + "missing/")
        AppUtils.registerNotificationTokenWithPrevToken(app, missing, "other-token", "rules-token")
        AppUtils.unregisterNotificationToken(app, missing, "rules-token")
        AppHarness.settle(800)
        assertEquals("rules-token", prefs.getString("notification_token", null))
        assertTrue(server.tokens().contains("rules-token"))

        // Through the working client, unregistering clears the preference and removes the token on
        // the server.
        AppUtils.unregisterNotificationToken(app, api(server.wordpressUrl()), "rules-token")
        AppHarness.settle(800)
        assertNull(prefs.getString("notification_token", null))
        assertFalse(server.tokens().contains("rules-token"))
    }

    @Test
    fun categoryNamesAndSizeLabels() {
        // Matching ignores case and accepts the spelling "politcal"; an unknown category maps to
        // an empty string.
        assertEquals("உலகம்", TimelineCategoryAdapter.translateCategory("World"))
        assertEquals("அரசியல்", TimelineCategoryAdapter.translateCategory("politcal"))
        assertEquals("மருத்துவம்", TimelineCategoryAdapter.translateCategory("MEDICAL"))
        assertEquals("", TimelineCategoryAdapter.translateCategory("Cinema"))
        // An unknown category still binds: its name view is empty, but the icon view gets a
        // drawable.
        val adapter = TimelineCategoryAdapter(app, arrayListOf(Categories(40, "Cinema")))
        val holder = adapter.onCreateViewHolder(FrameLayout(ContextThemeWrapper(app, R.style.AppTheme)), 0)
        adapter.onBindViewHolder(holder, 0)
        assertEquals("", holder.itemView.findViewById<AppCompatTextView>(R.id.category_name).text.toString())
        assertNotNull(holder.itemView.findViewById<ImageView>(R.id.category_icon).drawable)

        // Codes 1 to 4 map to S, M, L and XL; any other code, including null, gives an empty
        // label.
        assertEquals(listOf("S", "M", "L", "XL", "", ""), listOf("1", "2", "3", "4", "5", null).map { SizeFormatter.format(it) })
    }

    @Test
    fun endlessScrollLoadsOnceAtEachNewEnd() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // getItemCount reads rows, so changing it and notifying grows the list without a new
        // adapter.
        var rows = 20
        var loads = 0
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(activity).apply { layoutParams = ViewGroup.LayoutParams(-1, 100) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = rows
        }
        list.addOnScrollListener(object : EndlessScrollListener() {
            override fun onLoadMore() {
                loads++
            }
        })
        activity.setContentView(list, ViewGroup.LayoutParams(-1, 500))
        AppHarness.settle(100)
        // At offset 300 the bottom edge sits at 800 of 2000 px, far from the end, so nothing
        // loads.
        list.scrollBy(0, 300)
        assertEquals(0, loads)
        // 60 steps of 30 ask for 1800 px more, but scrolling stops at 1500; the listener fires
        // once on reaching the end, not once per step.
        repeat(60) { list.scrollBy(0, 30) }
        assertEquals(1, loads)
        // A further scroll at the end, with no new rows, must not start a second load.
        list.scrollBy(0, 100)
        assertEquals(1, loads)

        // With 40 rows the end moves to offset 3500; the data change alone, without scrolling,
        // loads nothing.
        rows = 40
        list.adapter!!.notifyDataSetChanged()
        AppHarness.settle(100)
        assertEquals(1, loads)
        // 80 steps of 30 from 1500 reach the new end at 3500, which gives the second load.
        repeat(80) { list.scrollBy(0, 30) }
        assertEquals(2, loads)
    }
}
