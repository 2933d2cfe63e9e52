/*
 * Opens the post detail screens under Robolectric against NewsServer and checks what they show and
 * start. post() fetches posts straight from the API. Each post is then passed in as the POST
 * parcelable or named by an ID string, and every check waits on AppHarness.settle for background
 * loads. Pages are counted through the pager adapter and the indicator. The server's request log
 * shows which media lookups happened. Format settings are stored in preferences that outlive the
 * activity, so a second launch reads them back.
 */
package com.evvatia.media7.appmodule.detailedposts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.support.design.widget.CoordinatorLayout
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View
import android.view.WindowManagerImpl
import android.widget.TextView
import com.appyvet.materialrangebar.RangeBar
import com.evvatia.media7.AppHarness
import com.evvatia.media7.ServerTest
import com.evvatia.media7.R
import com.evvatia.media7.appmodule.model.Post
import com.evvatia.media7.appmodule.timelinefeed.TimelineFeedActivity
import com.evvatia.media7.appmodule.timelinefeed.TimelinePagerAdapter2
import com.evvatia.media7.appmodule.youtube.YouTubePlayerViewActivity
import com.evvatia.media7.framework.Utils.AppUtils
import com.evvatia.media7.framework.api.AppModule
import com.rd.PageIndicatorView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class DetailTest : ServerTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * blockingFirst waits for the API call on the test thread, so the post is fully loaded before
     * any screen opens.
     */
    private fun post(id: Long): Post =
            AppModule().run { provideWordpressApi(provideWordpressRetrofit(provideHttpClient())) }.getPost(id).blockingFirst()

    /** Opens the detail screen the way a row tap does: the post travels as the "POST" parcelable. */
    private fun open(post: Post): DetailedActivity {
        val intent = Intent(app, DetailedActivity::class.java).putExtra("POST", post)
        return AppHarness.launch(DetailedActivity::class.java, intent).also { AppHarness.settle() }
    }

    private fun pages(activity: Activity) = activity.findViewById<ViewPager>(R.id.detailedSliderViewPager).adapter as TimelinePagerAdapter2?

    private fun dots(activity: Activity) = activity.findViewById<PageIndicatorView>(R.id.detailedPageIndicatorView).count

    /**
     * Counts media requests for any parent, so comparing counts before and after a launch shows
     * whether that screen asked for media.
     */
    private fun mediaRequests() = server.requests().count { it.startsWith("GET /wp-json/wp/v2/media") }

    /** The format popup's views: opened from the menu, found among the windows the activity added. */
    private fun formatPopup(activity: Activity): View {
        shadowOf(activity).clickMenuItem(R.id.format_text)
        AppHarness.settle(100)
        // The popup has its own window, outside the activity's decor view; the last window holding
        // a range bar is the newest popup, which matters once it has been opened several times.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager as WindowManagerImpl).views
        return windows.last { it.findViewById<View>(R.id.rangeBar) != null }
    }

    @Test
    fun postShowsTextAndOnePagePerMediaOrOwnImageOffline() {
        val post = post(3119)
        val activity = open(post)
        val texts = AppHarness.texts(activity)
        assertTrue(texts.contains("Global climate talks close with a new funding pledge"))
        // The date line is relative, so only its shape is checked; the number depends on the
        // clock.
        assertTrue(texts.any { Regex("\\d+ days ago").matches(it) })
        val body = activity.findViewById<TextView>(R.id.postContent).text.toString()
        assertTrue(body.contains("Rich nations agreed to double their support for adaptation."))
        assertTrue(body.contains("Island states called the deal a first step."))
        // An image span leaves the object-replacement character in the text; its absence shows the
        // images were dropped from the body.
        assertFalse(body.contains("\uFFFC"))
        // Post 3119's media are looked up by parent id, and the pager and its dots each show three
        // pages.
        assertTrue(server.requests().contains("GET /wp-json/wp/v2/media?parent=3119"))
        assertEquals(3, pages(activity)!!.count)
        assertEquals(3, dots(activity))

        val before = mediaRequests()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, a new screen must show only the post's own image and send no
        // media request, so the count stays the same.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val offline = open(post)
        assertEquals(1, pages(offline)!!.count)
        assertEquals(post.image!!.url, pages(offline)!!.getItem(0)!!.arguments!!.getString("URL"))
        assertEquals(before, mediaRequests())
    }

    @Test
    fun videoPostPlayIconOpensPlayerWithParsedId() {
        // A video post gets a single page and no media lookup. Its play icon starts the player
        // with the id parsed from the link and the post title.
        val activity = open(post(3117))
        assertEquals(1, pages(activity)!!.count)
        assertFalse(server.requests().contains("GET /wp-json/wp/v2/media?parent=3117"))
        val icon = activity.findViewById<View>(R.id.video_icon)
        assertTrue(icon.isShown)
        icon.performClick()
        val started = AppHarness.nextStarted()!!
        assertEquals(YouTubePlayerViewActivity::class.java.name, started.component!!.className)
        assertEquals("kbdFinal026", started.getStringExtra("VIDEO_ID"))
        assertEquals("Chennai side wins the state kabaddi final", started.getStringExtra("TITLE"))
    }

    @Test
    fun shareSendsTitleAndDecodedLink() {
        // Opened with the post, or with its id alone, when the post loads first.
        val byId = Intent(app, DetailedActivity::class.java).putExtra("ID", "3120")
        // Both launch paths must give the same share text. The chooser wraps the send intent,
        // whose text holds the title and the link in readable characters rather than escapes.
        for (activity in listOf(open(post(3120)), AppHarness.launch(DetailedActivity::class.java, byId).also { AppHarness.settle() })) {
            shadowOf(activity).clickMenuItem(R.id.share_post)
            val chooser = AppHarness.nextStarted()!!
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
            assertTrue(text.contains("சென்னையில் கனமழை: பள்ளிகளுக்கு விடுமுறை"))
            assertTrue(text.contains("https://newsportal.example/2026/12/10/சென்னையில்-கனமழை-பள்ளிகளுக்கு-விடுமுறை/"))
        }
    }

    @Test
    fun formatPopupStoresColorModeAndFontSizeKeptOnNextLaunch() {
        val post = post(3119)
        val activity = open(post)
        val prefs = AppUtils.getSessionPreferences(app)
        val background = activity.findViewById<CoordinatorLayout>(R.id.main_content)
        // Each mode button stores its own view id as COLORMODE and paints the root background in
        // the matching color; the popup is reopened for each mode.
        for ((mode, color) in listOf(R.id.dark to android.R.color.black, R.id.white to android.R.color.white,
                R.id.sepia to R.color.sepia_2)) {
            formatPopup(activity).findViewById<View>(mode).performClick()
            assertEquals(mode, prefs.getInt("COLORMODE", 0))
            assertEquals(app.getColor(color), (background.background as ColorDrawable).color)
        }

        val bar = formatPopup(activity).findViewById<RangeBar>(R.id.rangeBar)
        assertTrue(bar.width > 0)
        // A touch on the bar's last pixel selects its top step, stored as FONTSIZE 3, which sets
        // the body text to the txt_size_22 dimension.
        val x = bar.width - 1f
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.height / 2f, 0))
        AppHarness.settle(100)
        assertEquals(3, prefs.getInt("FONTSIZE", 0))
        val largest = app.resources.getDimension(R.dimen.txt_size_22)
        assertEquals(largest, activity.findViewById<TextView>(R.id.postContent).textSize)

        // A fresh launch of the same post applies both stored choices: the last mode set, sepia,
        // and the largest size.
        val again = open(post)
        assertEquals(largest, again.findViewById<TextView>(R.id.postContent).textSize)
        assertEquals(app.getColor(R.color.sepia_2),
                (again.findViewById<CoordinatorLayout>(R.id.main_content).background as ColorDrawable).color)
    }

    @Test
    fun postByIdLoadsAndUpOrBackOpensFeed() {
        // Opened by id alone, this screen still loads the post and its three media pages.
        val intent = Intent(app, NotificationDetailedActivity::class.java).putExtra("ID", "3119")
        val activity = AppHarness.launch(NotificationDetailedActivity::class.java, intent)
        AppHarness.settle()
        assertTrue(AppHarness.texts(activity).contains("Global climate talks close with a new funding pledge"))
        assertEquals(3, pages(activity)!!.count)

        // Up starts the feed and finishes this screen instead of returning to whatever launched
        // it.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertEquals(TimelineFeedActivity::class.java.name, AppHarness.nextStarted()!!.component!!.className)
        assertTrue(activity.isFinishing)

        // Back behaves the same way, starting the feed and finishing the screen.
        val other = AppHarness.launch(NotificationDetailedActivity::class.java, intent)
        other.onBackPressed()
        assertEquals(TimelineFeedActivity::class.java.name, AppHarness.nextStarted()!!.component!!.className)
        assertTrue(other.isFinishing)
    }
}
