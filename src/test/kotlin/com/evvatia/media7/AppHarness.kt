package com.evvatia.media7

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.design.widget.NavigationView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.NewsServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Runs the app under Robolectric against the stand-in server: shared by the tests and StartApp.
 */
object AppHarness {

    /**
     * Kept after the first start, so every test class in the same JVM reuses one server.
     */
    private var server: NewsServer? = null

    /** Starts the stand-in once and points the base-URL settings at it; call before the app is created. */
    fun startServer(): NewsServer {
        // Port 0 is passed to start, and the URLs are read back from the running server instead of
        // being built from a fixed port.
        val running = server ?: NewsServer.start(0).also { server = it }
        System.setProperty("media7.wordpress.url", running.wordpressUrl())
        System.setProperty("media7.youtube.url", running.youtubeUrl())
        return running
    }

    /** Lets background requests answer and the main looper run what they post, about in real time. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // idleFor moves the main looper's clock forward and runs what is due. The sleep gives
            // background threads real time. With the default of 1500, this makes at most 75
            // rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), type)): T {
        // setup() takes the activity through creation until it is resumed and visible.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The next activity the app started, or null; a chooser or browser intent is not followed. */
    fun nextStarted(): Intent? {
        // Reading nextStartedActivity removes it from the queue, so each call returns the next
        // one.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Suppress("UNCHECKED_CAST")
    fun follow(intent: Intent): Activity {
        // Needs an explicit component. An implicit intent fails at the !!.
        return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /** Clicks the view with this id name (its clickable ancestor), else the drawer or menu item. */
    fun tap(activity: Activity, idName: String) {
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        val root = activity.window.decorView
        if (root.findViewById<View>(id) == null) {
            // Rows not laid out yet: scroll the lists to their ends, as a person would to find it.
            find(root, RecyclerView::class.java).forEach { it.scrollToPosition((it.adapter?.itemCount ?: 1) - 1) }
            settle(300)
        }
        var view: View? = root.findViewById(id)
        // Climbs to the nearest clickable ancestor. The walk ends at null once a parent is no
        // longer a View.
        while (view != null && !view.isClickable) view = view.parent as? View
        if (view != null) {
            view.performClick()
            return
        }
        val drawer = find(activity.window.decorView, NavigationView::class.java).firstOrNull { it.menu.findItem(id) != null }
        if (drawer != null) drawer.menu.performIdentifierAction(id, 0)
        else shadowOf(activity).clickMenuItem(id)
    }

    /** The texts the screen shows, in layout order. */
    fun texts(activity: Activity): List<String> {
        // isShown also drops views hidden by any ancestor.
        return find(activity.window.decorView, TextView::class.java).filter { it.isShown && it.text.isNotBlank() }.map { it.text.toString() }
    }

    fun <T : View> find(view: View, type: Class<T>): List<T> {
        val found = ArrayList<T>()
        if (type.isInstance(view)) found.add(type.cast(view))
        // Depth-first, with a parent before its children, which gives layout order.
        if (view is ViewGroup) for (i in 0 until view.childCount) found.addAll(find(view.getChildAt(i), type))
        return found
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        // The root must already be laid out. A width or height of 0 makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Creates missing folders, so a screenshot path may name directories that don't exist yet.
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/**
 * Base of the test classes: the stand-in runs and the settings point at it before the app is created.
 */
abstract class ServerTest {

    companion object {
        lateinit var server: NewsServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Runs before any test in the subclass creates the app, so the URL properties are
            // already set.
            server = AppHarness.startServer()
        }
    }
}
