package com.melvilin.carwashpriority

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app, not a test: the backend stand-in first, then the app as the host starts it
 * (EcoApp, then the manifest's launcher activity). Writes out what the first screen shows once
 * the splash is gone: its texts, and a PNG of it.
 * Run from the root: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun start() {
        println("Backend: ${Backend.server.url()}")
        // The launcher activity is read from the manifest, so changing the launcher needs no
        // change here.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // The screen is read only after the splash is GONE. waitUntil fails after its 10 s
        // default.
        waitUntil { activity.findViewById<View>(R.id.act_auth_splash).visibility == View.GONE }

        val screen = activity.window.decorView
        println("${app.javaClass.simpleName} started ${launcher.simpleName}, which shows:")
        texts(screen).forEach { println("  $it") }
        // The bitmap takes the decor view's laid-out size. NATIVE graphics mode is what makes draw
        // produce real pixels.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The screenshot.dir system property overrides the output directory.
        val png = File(System.getProperty("screenshot.dir", "target/screenshots"), "first_screen.png")
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $png")
    }

    private fun texts(view: View): List<String> = when {
        // Hidden views, and everything under them, add no text.
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        // An empty text falls back to the hint. A view with neither text nor hint is skipped.
        view is TextView -> listOfNotNull(view.text.ifEmpty { view.hint }?.toString()?.takeIf { it.isNotEmpty() })
        else -> emptyList()
    }
}
