package com.evvatia.media7.start

import android.app.Activity
import com.evvatia.media7.AppHarness
import com.evvatia.media7.ServerTest
import com.evvatia.media7.framework.Utils.AppUtils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: runs the app in Robolectric against the stand-in server, from the manifest's launcher
 * activity, following each activity it starts. -Dstart.extras=k=v,... go on the launch intent and
 * -Dstart.taps=idName,... are tapped one after each screen settles; -Dstart.onboarded=true starts as
 * after onboarding, so that an id extra reaches the post. Not run by the test command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : ServerTest() {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        if (System.getProperty("start.onboarded") == "true") {
            AppUtils.getSessionPreferences(app).edit().putBoolean("onboard_firsttime", true).commit()
        }
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        System.getProperty("start.extras", "").split(',').filter { it.contains('=') }.forEach {
            intent.putExtra(it.substringBefore('='), it.substringAfter('='))
        }
        val taps = System.getProperty("start.taps", "").split(',').filter { it.isNotBlank() }.iterator()
        var activity: Activity = AppHarness.follow(intent)
        var screen = 0
        while (true) {
            AppHarness.settle(2500)
            screen++
            val name = activity.javaClass.simpleName
            println("== screen $screen: $name")
            AppHarness.texts(activity).forEach { println("   $it") }
            val file = File("target/screens/%02d-%s.png".format(screen, name))
            AppHarness.screenshot(activity, file)
            println("   (saved ${file.path})")
            val next = AppHarness.nextStarted()
            if (next != null && next.component != null) {
                activity = AppHarness.follow(next)
                continue
            }
            if (next != null) println("   started: $next")
            if (!taps.hasNext()) break
            val tap = taps.next()
            println("-- tap $tap")
            AppHarness.tap(activity, tap)
        }
    }
}
