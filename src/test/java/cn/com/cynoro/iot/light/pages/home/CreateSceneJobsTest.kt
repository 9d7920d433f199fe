package cn.com.cynoro.iot.light.pages.home

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cloud.CloudStandIn
import cn.com.cynoro.iot.light.Launcher
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.ble.DeviceSceneManager
import cn.com.cynoro.iot.light.constants.H5JumpPageType
import cn.com.cynoro.iot.light.network.startCloud
import cn.com.cynoro.iot.light.pages.PanelKit
import cn.com.cynoro.iot.light.pages.home.activity.ChooseDeviceActivity
import cn.com.cynoro.iot.light.pages.home.activity.CreateSceneActivity
import cn.com.cynoro.iot.light.pages.home.activity.MainActivity
import cn.com.cynoro.iot.light.pages.home.activity.SaveSceneExceptionActivity
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.ExtScene
import cn.com.cynoro.networkconfig.BleTestKit
import com.chad.library.adapter.base.BaseQuickAdapter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.lights.LightHost
import standin.lights.MeshLight

@RunWith(RobolectricTestRunner::class)
class CreateSceneJobsTest {
    private lateinit var cloud: CloudStandIn

    @Before
    fun setUp() { cloud = startCloud() }

    @After
    fun tearDown() = cloud.stop()

    /**
     * The two tests pass different numbers, so each builds its lamps from its own prefix.
     */
    private fun lights(n: Int) = twoLamps("92:$n")

    /**
     * Runs every task queued on the main looper; without it, dialogs and started activities from a
     * click would not exist yet.
     */
    private fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    /** The light's panel, opened from its tile, and its page's "new scene" message: the scene page, no scene yet. */
    private fun newScenePage(main: MainActivity, light: MeshLight): CreateSceneActivity {
        val panel = PanelKit.openPanel(main, light)
        // A TYPE_2 jumpPage in this message makes the panel start the new-scene page.
        panel.getBridgeWebView()!!.handleMessageFromPage("uagw_sendDeviceParameters", """{"jumpPage":${H5JumpPageType.TYPE_2.type}}""") {}
        // peek leaves the intent in place, to be opened by Launcher.open.
        runUntil { shadowOf(panel).peekNextStartedActivity()?.component?.className == CreateSceneActivity::class.java.name }
        return Launcher.open(CreateSceneActivity::class.java, panel).also { idleMain() }
    }

    /** The scene's row tapped in the main screen's scene tab. */
    private fun scenePage(main: MainActivity, scene: ExtScene): CreateSceneActivity {
        val list = main.findViewById<RecyclerView>(R.id.rv_scene)
        // The row is found by sceneNumber, since the name changes during the test.
        PanelKit.tapRow(list, (list.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as ExtScene).sceneNumber == scene.sceneNumber })
        return Launcher.open(CreateSceneActivity::class.java, main).also { BleTestKit.idle(300) }
    }

    private fun name(page: CreateSceneActivity, name: String) {
        page.findViewById<View>(R.id.cl_scene_name).performClick()
        idleMain()
        // The dialog opened by the name row is the newest one; its right button confirms the text.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_edit_device_name)!!.setText(name)
        dialog.findViewById<View>(R.id.tv_common_center_dialog_right).performClick()
        idleMain()
    }

    /** The "+" of the page, the chooser's all-devices tab, the given lights ticked and confirmed. */
    private fun chooseLights(page: CreateSceneActivity, vararg lights: MeshLight) {
        page.findViewById<View>(R.id.iv_device_add).performClick()
        idleMain()
        val chooser = Robolectric.buildActivity(ChooseDeviceActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        idleMain()
        // "f0" is the tag given to the first page's fragment, the all-devices tab; requireView
        // fails if it has no view yet.
        val all = (chooser as FragmentActivity).supportFragmentManager.findFragmentByTag("f0")!!.requireView()
            .findViewById<RecyclerView>(R.id.rv_device)
        val devices = (all.adapter as BaseQuickAdapter<*, *>).data.map { (it as AppBleDevice).macAddress }
        // A light's position in the adapter data is its row; the view holder is null, and the test
        // fails, if that row is not laid out.
        lights.forEach { all.findViewHolderForAdapterPosition(devices.indexOf(it.mac))!!.itemView.performClick() }
        chooser.findViewById<View>(R.id.tv_title_bar_right).performClick()
        idleMain()
    }

    /** The action rows (switch, brightness, colour) of a scene row. */
    private fun actions(page: CreateSceneActivity, row: Int): RecyclerView =
        page.findViewById<RecyclerView>(R.id.rv_scene).findViewHolderForAdapterPosition(row)!!.itemView.findViewById(R.id.rv_scene_type)

    private fun tapAction(page: CreateSceneActivity, row: Int, action: Int) {
        nextTap()
        actions(page, row).findViewHolderForAdapterPosition(action)!!.itemView.performClick()
        idleMain()
    }

    /** Save, and confirm the sending to the lights. */
    private fun save(page: CreateSceneActivity) {
        // This button saves the scene; a dialog then asks before sending, and its right button
        // confirms.
        page.findViewById<View>(R.id.bt_delete_scene).performClick()
        idleMain()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_right).performClick()
        idleMain()
    }

    /**
     * The scene's lights as the page lists them, in adapter order.
     */
    private fun rows(page: CreateSceneActivity) = (page.findViewById<RecyclerView>(R.id.rv_scene).adapter as BaseQuickAdapter<*, *>).data.map { it as AppBleDevice }

    private fun macs(page: CreateSceneActivity) = rows(page).map { it.macAddress }

    @Test
    fun aSceneIsCreatedWithALightsActionsSavedToTheLightRenamedEmptiedAndDeleted() {
        // two lights added from the find screen: the proxy, and the light reached through it that the scene is about
        val lights = lights(1)
        val main = addedLights(cloud, *lights)
        val (proxy, light) = byRole(*lights)
        // the scene tab, seen before the panel opens the new scene page
        Launcher.tap(main.findViewById(R.id.tv_scene_tab))
        // Kept from before the scene exists, so the check after saving sees the same adapter
        // updated.
        val sceneTab = main.findViewById<RecyclerView>(R.id.rv_scene).adapter as BaseQuickAdapter<*, *>
        var page = newScenePage(main, proxy)
        name(page, "Dinner")
        chooseLights(page, proxy, light)
        assertEquals(setOf(proxy.mac, light.mac), macs(page).toSet())
        // the light is offered the actions of the thing model the cloud serves for its product
        val row = macs(page).indexOf(light.mac)
        assertEquals(listOf("powerstate", "brightness", "RGBColor"), rows(page)[row].deviceModel!!.map { it.id })

        // on, brightness 40 %, and the colour the picker gives
        tapAction(page, row, 0)
        ShadowDialog.getLatestDialog().apply {
            // The first radio child is "on"; the second, used in the other test, is "off".
            findViewById<RadioGroup>(R.id.rg_on_off)!!.let { it.check(it.getChildAt(0).id) }
            findViewById<View>(R.id.bt_confirm).performClick()
        }
        tapAction(page, row, 1)
        ShadowDialog.getLatestDialog().apply {
            findViewById<SeekBar>(R.id.sb_brightness)!!.progress = 40
            findViewById<View>(R.id.bt_confirm).performClick()
        }
        idleMain()
        tapAction(page, row, 2)
        // Confirmed without touching the picker, so the stored colour is whatever it starts at,
        // read back from the row's text below.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_confirm).performClick()
        idleMain()
        val colour = rows(page)[row].deviceModel!![2].dpTaskValueText!!.toInt()

        save(page)
        BleTestKit.idle()
        assertTrue(page.isFinishing)
        val scene = DeviceSceneManager.getSceneList().single { it.sceneName == "Dinner" }
        val stored = light.scenes[scene.sceneNumber]!![0]
        // Brightness 40 % becomes (65535 * 0.4f).toInt() = 26214; the colour is masked to its low
        // 24 bits and written as six upper-case hex digits, e.g. 0xFF00FF00 gives "00FF00".
        assertEquals(listOf(true, (65535 * 0.4f).toInt(), String.format("%06X", 0xFFFFFF and colour)),
            listOf(stored.on, stored.lightness, stored.rgb))
        assertEquals(setOf(proxy.mac, light.mac), scene.sceneDevice.map { it.macAddress }.toSet())
        // A new scene shows as the last row of the scene tab.
        assertEquals("Dinner", (sceneTab.data.last() as ExtScene).sceneName)

        // rename it (its row in the scene tab): saved with the scene's lights as they are
        page = scenePage(main, scene)
        assertEquals(setOf(proxy.mac, light.mac), macs(page).toSet())
        name(page, "Late dinner")
        // Renaming only: one click finishes the page, with no sending dialog confirmed.
        page.findViewById<View>(R.id.bt_delete_scene).performClick()
        idleMain()
        assertTrue(page.isFinishing)
        assertEquals("Late dinner", DeviceSceneManager.getScene(scene.sceneNumber)!!.sceneName)
        assertEquals(setOf(proxy.mac, light.mac), DeviceSceneManager.getScene(scene.sceneNumber)!!.sceneDevice.map { it.macAddress }.toSet())

        // remove the light from it: the light forgets the scene
        page = scenePage(main, scene)
        // The delete icon sits on the light's own row; removing it sends the removal to that
        // light.
        page.findViewById<RecyclerView>(R.id.rv_scene).findViewHolderForAdapterPosition(macs(page).indexOf(light.mac))!!.itemView
            .findViewById<View>(R.id.iv_delete_scene).performClick()
        BleTestKit.idle()
        assertNull(light.scenes[scene.sceneNumber])
        assertEquals(listOf(proxy.mac), macs(page))
        assertEquals(listOf(proxy.mac), DeviceSceneManager.getScene(scene.sceneNumber)!!.sceneDevice.map { it.macAddress })

        // delete it from the title bar
        page.findViewById<View>(R.id.tv_title_bar_right).performClick()
        idleMain()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_common_center_dialog_right).performClick()
        BleTestKit.idle()
        assertTrue(page.isFinishing)
        assertNull(DeviceSceneManager.getScene(scene.sceneNumber))
    }

    @Test
    fun aSaveWhereALightDoesNotAnswerShowsTheFailureReportWithThatLight() {
        // two lights added; the one reached through the proxy then goes out of range: the app still shows it reached
        // through the mesh, but it no longer answers
        val lights = lights(2)
        val main = addedLights(cloud, *lights)
        val (light, porch) = byRole(*lights)
        // The app still lists the porch light, but it no longer answers.
        LightHost.remove(porch)
        val page = newScenePage(main, light)
        name(page, "Night")
        chooseLights(page, light, porch)
        tapAction(page, 0, 0)
        ShadowDialog.getLatestDialog().apply {
            findViewById<RadioGroup>(R.id.rg_on_off)!!.let { it.check(it.getChildAt(1).id) }
            findViewById<View>(R.id.bt_confirm).performClick()
        }
        idleMain()
        save(page)
        BleTestKit.idle()
        // the silent light is sent the scene again after 50 s and given up 50 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101))

        val report = shadowOf(page).nextStartedActivity
        assertEquals(SaveSceneExceptionActivity::class.java.name, report.component!!.className)
        val screen = Robolectric.buildActivity(SaveSceneExceptionActivity::class.java, report).setup().get()
        idleMain()
        val failed = screen.findViewById<RecyclerView>(R.id.rv_add_scene_fail)
        // Only the silent light is reported; the one that answered is not.
        assertEquals(1, failed.adapter!!.itemCount)
        assertEquals(saved(porch).deviceName, failed.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_device_name).text.toString())
        // The answering light kept the scene even though the save failed for the other.
        assertFalse(light.scenes.isEmpty())
    }
}
