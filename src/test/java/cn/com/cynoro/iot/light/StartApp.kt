package cn.com.cynoro.iot.light

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cloud.CloudStandIn
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import standin.lights.LightHost
import standin.lights.MeshLight
import java.time.Duration

/**
 * The start command (README): starts the cloud stand-in on 127.0.0.1, runs the app under Robolectric from its
 * application class and launcher activity with two stand-in lights in range, prints what the screen shows and writes a
 * screenshot to target/screenshots. On a first run the app waits at the consent dialog, as a new user's phone would;
 * with consent stored (a later start) it goes on to the main screen, which is printed and shot too.
 */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        val cloud = CloudStandIn().start()
        System.setProperty("cynoro.cloud.url", cloud.url)
        val result = JUnitCore.runClasses(LaunchApp::class.java)
        cloud.stop()
        result.failures.forEach { println(it.trace) }
        System.exit(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {

    @Test
    fun start() {
        LightHost.install(
            MeshLight("C0:11:22:33:44:01", "Ceiling", "a1b2c3d4", "00112233445566778899aabbccddeeff"),
            MeshLight("C0:11:22:33:44:02", "Desk", "0e0f1011", "ffeeddccbbaa99887766554433221100")
        )
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen = 0
        while (intent != null && screen < 5) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            show("screen ${++screen}", activity.window.decorView, activity.javaClass.name)
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
                show("dialog on screen $screen", dialog.window!!.decorView, dialog.javaClass.name)
            }
            intent = shadowOf(activity).nextStartedActivity
        }
    }

    private fun show(title: String, root: View, name: String) {
        println("== $title: $name (${root.width}x${root.height}px)")
        print(root, "  ")
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshots/${title.replace(' ', '-')}.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: $file")
    }

    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { "#" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}$id$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
