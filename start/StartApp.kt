// The app's start command (README): starts the API stand-in on this machine, points the app at it,
// launches the manifest's launcher activity under Robolectric and prints what its screen shows,
// or the activity it opened. Run it with: mvn -B test -Dtest=StartApp
package com.ixreria.yunke.start

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ixreria.yunke.stubs.ApiStandIn
import com.ixreria.yunke.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        println("API 替身: " + ApiStandIn.start())
        val app = RuntimeEnvironment.getApplication()
        // The launcher is read from the manifest, so the command follows whichever activity is
        // declared there.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // Waits until the launcher has either opened something and finished or shows some text.
        waitFor { activity.isFinishing || texts(activity.window.decorView).isNotEmpty() }

        println("启动: ${launcher.simpleName}")
        if (activity.isFinishing) {
            println("打开了: " + shadowOf(activity).nextStartedActivity?.component?.className)
        } else {
            texts(activity.window.decorView).forEach { println("  $it") }
        }
    }

    private fun texts(view: View): List<String> = when {
        // Hidden views are skipped together with all their children.
        !view.isShown -> emptyList()
        view is Button -> listOf("[${view.text}]")
        // Empty text views are dropped. Buttons print in brackets to tell them apart from plain
        // text.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
