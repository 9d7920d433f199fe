package cn.com.cynoro.iot.light.pages

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.pages.about.AboutActivity
import cn.com.cynoro.iot.light.pages.home.activity.TestActivity
import cn.com.cynoro.iot.light.pages.qmui.QMUIActivity
import cn.com.cynoro.log.LogTestActivity
import cn.com.cynoro.networkconfig.BleTestKit
import cn.com.cynoro.networkconfig.Recorder
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import java.io.File
import kotlin.random.Random
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.lights.MeshLight

/** The developer screens, opened by their intents from the manifest. */
@RunWith(RobolectricTestRunner::class)
class DeveloperScreensTest {
    private val app = MyApplication.getInstance()

    private fun <T : Activity> open(cls: Class<T>): T {
        val intent = Intent(app, cls)
        // resolveActivity returns null for an activity that the manifest does not declare, so such
        // a screen fails here before it is built.
        assertEquals(cls.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    @Test
    fun testScreenQueriesAndUpdatesItsLight() {
        val light = MeshLight("12:78:96:36:98:78", "Bench", "a1b2c3d4", "00112233445566778899aabbccddeeff")
        val recorder = Recorder()
        BleTestKit.provisionedLight(light, recorder)
        BleTestKit.connectSaved(light)
        // A fixed seed gives the same 600 bytes on every run, so a failing comparison can be
        // repeated exactly.
        val firmware = Random(52).nextBytes(600)
        // The screen reads the firmware from files/test, and the version in the file name, 1.0.6,
        // is the version the light reports after the update.
        File(app.filesDir, "test/fota_1.0.6.bin").apply { parentFile!!.mkdirs(); writeBytes(firmware) }

        val screen = open(TestActivity::class.java)
        screen.findViewById<TextView>(R.id.query_version).performClick()
        BleTestKit.idle()
        assertEquals("1.0.0", recorder.version)

        screen.findViewById<TextView>(R.id.start_update).performClick()
        // Three seconds of waiting must cover all 600 bytes, since the progress text must read
        // 100% right after.
        BleTestKit.idle(3_000)
        assertEquals("100%", screen.findViewById<TextView>(R.id.tv_progress).text.toString())
        assertArrayEquals(firmware, light.firmware)
        assertEquals("1.0.6", light.firmwareVersion)
    }

    @Test
    fun otherDeveloperScreensOpen() {
        val qmui = open(QMUIActivity::class.java)
        assertEquals(1, qmui.findViewById<QMUIGroupListView>(R.id.group_list_view).sectionCount)
        // QMUIActivity is expected to show a QMUIDialog as soon as it opens.
        assertTrue(ShadowDialog.getLatestDialog() is QMUIDialog && ShadowDialog.getLatestDialog().isShowing)

        val about = open(AboutActivity::class.java)
        // The version string resource is a format that 1.0.0 is put into.
        assertEquals(String.format(about.getString(R.string.version), "1.0.0"), about.findViewById<TextView>(R.id.tv_version).text.toString())

        val log = open(LogTestActivity::class.java)
        assertEquals(1, log.findViewById<ViewGroup>(android.R.id.content).childCount)
    }
}
