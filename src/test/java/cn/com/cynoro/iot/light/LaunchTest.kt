/*
 * Follows one Robolectric path from the launcher intent: the splash must be the launch target, its
 * latest dialog is taken as the consent prompt, and that prompt's right button is pressed. The
 * next started activity is then built, and its three tabs are checked. startCloud runs for the
 * whole test and is stopped at the end.
 */
package cn.com.cynoro.iot.light

import android.os.Looper
import android.view.View
import cn.com.cynoro.iot.light.network.startCloud
import cn.com.cynoro.iot.light.pages.home.activity.MainActivity
import cn.com.cynoro.iot.light.pages.main.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The app starts from its launcher: the consent dialog, agree, and the main screen with its three tabs.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun launcherShowsConsentAndAgreeReachesTheMainScreen() {
        val cloud = startCloud()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // getLatestDialog returns the dialog shown last, so this relies on consent being the
        // newest dialog at this point.
        val consent = ShadowDialog.getLatestDialog()
        consent.findViewById<View>(R.id.tv_common_center_dialog_right).performClick()
        // idleFor runs posted work that falls due within two seconds, so a delayed start of the
        // next screen from the splash has already run before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        listOf(R.id.tv_home_tab, R.id.tv_scene_tab, R.id.tv_mine_tab).forEach {
            assertEquals(View.VISIBLE, main.findViewById<View>(it).visibility)
        }
        cloud.stop()
    }
}
