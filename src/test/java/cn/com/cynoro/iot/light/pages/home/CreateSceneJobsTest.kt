package cn.com.cynoro.iot.light.pages.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.com.cynoro.iot.light.Launcher
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.DeviceSceneManager
import cn.com.cynoro.iot.light.constants.H5JumpPageType
import cn.com.cynoro.iot.light.network.startCloud
import cn.com.cynoro.iot.light.pages.home.activity.ChooseDeviceActivity
import cn.com.cynoro.iot.light.pages.home.activity.CreateSceneActivity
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CreateSceneJobsTest {

    private fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    /** The scene page as openCreateScene opens it from the panel: no scene yet. */
    private fun newScenePage(): CreateSceneActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, CreateSceneActivity::class.java).putExtra("jumpPage", H5JumpPageType.TYPE_2.type)
        return Robolectric.buildActivity(CreateSceneActivity::class.java, intent).setup().get().also { idleMain() }
    }

    private fun scenePage(scene: ExtScene): CreateSceneActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, CreateSceneActivity::class.java).putExtra("extra_ext_device_scene", scene)
        return Robolectric.buildActivity(CreateSceneActivity::class.java, intent).setup().get().also { BleTestKit.idle(300) }
    }

    private fun name(page: CreateSceneActivity, name: String) {
        page.findViewById<View>(R.id.cl_scene_name).performClick()
        idleMain()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_edit_device_name)!!.setText(name)
        dialog.findViewById<View>(R.id.tv_common_center_dialog_right).performClick()
        idleMain()
    }

    /** The "+" of the page, the chooser's all-devices tab, the given lights ticked and confirmed. */
    private fun chooseLights(page: CreateSceneActivity, vararg names: String) {
        page.findViewById<View>(R.id.iv_device_add).performClick()
        idleMain()
        val chooser = Robolectric.buildActivity(ChooseDeviceActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        idleMain()
        val all = (chooser as FragmentActivity).supportFragmentManager.findFragmentByTag("f0")!!.requireView()
            .findViewById<RecyclerView>(R.id.rv_device)
        val devices = (all.adapter as BaseQuickAdapter<*, *>).data.map { (it as AppBleDevice).deviceName }
        names.forEach { all.findViewHolderForAdapterPosition(devices.indexOf(it))!!.itemView.performClick() }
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
        page.findViewById<View>(R.id.bt_delete_scene).performClick()
        idleMain()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_right).performClick()
        idleMain()
    }

    private fun rows(page: CreateSceneActivity) =
        (page.findViewById<RecyclerView>(R.id.rv_scene).adapter as BaseQuickAdapter<*, *>).data.map { (it as AppBleDevice).deviceName }

    @Test
    fun aSceneIsCreatedWithALightsActionsSavedToTheLightRenamedEmptiedAndDeleted() {
        val cloud = startCloud()
        // the scene tab, seen before the panel opens the new scene page
        val main = Launcher.startMain()
        Launcher.tap(main.findViewById(R.id.tv_scene_tab))
        val sceneTab = main.findViewById<RecyclerView>(R.id.rv_scene).adapter as BaseQuickAdapter<*, *>
        val (light, _) = savedLight("C0:11:22:33:92:01", "Ceiling")
        var page = newScenePage()
        name(page, "Dinner")
        chooseLights(page, "Ceiling")
        assertEquals(listOf("Ceiling"), rows(page))

        // on, brightness 40 %, and the colour the picker gives
        tapAction(page, 0, 0)
        ShadowDialog.getLatestDialog().apply {
            findViewById<RadioGroup>(R.id.rg_on_off)!!.let { it.check(it.getChildAt(0).id) }
            findViewById<View>(R.id.bt_confirm).performClick()
        }
        tapAction(page, 0, 1)
        ShadowDialog.getLatestDialog().apply {
            findViewById<SeekBar>(R.id.sb_brightness)!!.progress = 40
            findViewById<View>(R.id.bt_confirm).performClick()
        }
        idleMain()
        tapAction(page, 0, 2)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_confirm).performClick()
        idleMain()
        val colour = (page.findViewById<RecyclerView>(R.id.rv_scene).adapter as BaseQuickAdapter<*, *>).data
            .let { (it[0] as AppBleDevice).deviceModel!![2].dpTaskValueText!!.toInt() }

        save(page)
        BleTestKit.idle()
        assertTrue(page.isFinishing)
        val scene = DeviceSceneManager.getSceneList().single { it.sceneName == "Dinner" }
        val stored = light.scenes[scene.sceneNumber]!![0]
        assertEquals(listOf(true, (65535 * 0.4f).toInt(), String.format("%06X", 0xFFFFFF and colour)),
            listOf(stored.on, stored.lightness, stored.rgb))
        assertEquals(listOf("C0:11:22:33:92:01"), scene.sceneDevice.map { it.macAddress })
        assertEquals("Dinner", (sceneTab.data.last() as ExtScene).sceneName)

        // rename it: saved with the scene's lights as they are
        page = scenePage(scene)
        assertEquals(listOf("Ceiling"), rows(page))
        name(page, "Late dinner")
        page.findViewById<View>(R.id.bt_delete_scene).performClick()
        idleMain()
        assertTrue(page.isFinishing)
        assertEquals("Late dinner", DeviceSceneManager.getScene(scene.sceneNumber)!!.sceneName)
        assertEquals(listOf("C0:11:22:33:92:01"), DeviceSceneManager.getScene(scene.sceneNumber)!!.sceneDevice.map { it.macAddress })

        // remove the light from it: the light forgets the scene
        page = scenePage(DeviceSceneManager.getScene(scene.sceneNumber)!!)
        page.findViewById<RecyclerView>(R.id.rv_scene).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.iv_delete_scene).performClick()
        BleTestKit.idle()
        assertNull(light.scenes[scene.sceneNumber])
        assertEquals(emptyList<String>(), rows(page))
        assertTrue(DeviceSceneManager.getScene(scene.sceneNumber)!!.sceneDevice.isEmpty())

        // delete it from the title bar
        page.findViewById<View>(R.id.tv_title_bar_right).performClick()
        idleMain()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_common_center_dialog_right).performClick()
        BleTestKit.idle()
        assertTrue(page.isFinishing)
        assertNull(DeviceSceneManager.getScene(scene.sceneNumber))
        cloud.stop()
    }

    @Test
    fun aSaveWhereALightDoesNotAnswerShowsTheFailureReportWithThatLight() {
        val (light, _) = savedLight("C0:11:22:33:92:02", "Ceiling")
        // a second light, reached through the mesh only, whose address no light answers any more
        AppBleDevicesManager.getInstance().addDevice(AppBleDevice(deviceName = "Porch", macAddress = "C0:11:22:33:92:03",
            deviceType = AppBleDevice.TYPE_3, isMeshOnLine = true,
            unicastAddress = light.unicastAddress + 8, metadata = colourLightModel))
        val page = newScenePage()
        name(page, "Night")
        chooseLights(page, "Ceiling", "Porch")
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
        assertEquals(1, failed.adapter!!.itemCount)
        assertEquals("Porch", failed.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_device_name).text.toString())
        assertFalse(light.scenes.isEmpty())
    }
}
