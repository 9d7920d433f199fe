package cn.com.cynoro.iot.light.pages.home

import android.os.Looper
import android.view.View
import android.widget.TextView
import cloud.CloudStandIn
import androidx.recyclerview.widget.RecyclerView
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.ble.DeviceSceneManager
import cn.com.cynoro.iot.light.ble.SceneNumberManager
import cn.com.cynoro.iot.light.network.startCloud
import cn.com.cynoro.iot.light.event.AddSceneOnRefreshEvent
import cn.com.cynoro.iot.light.pages.home.activity.MainActivity
import cn.com.cynoro.iot.light.pages.home.dialog.DoSceneTaskDialog
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.ExtDeviceScene
import cn.com.cynoro.iot.light.pages.home.entity.ExtScene
import cn.com.cynoro.networkconfig.BleTestKit
import cn.com.cynoro.networkconfig.bean.DpPointDataBean
import com.chad.library.adapter.base.BaseQuickAdapter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.lights.LightHost
import standin.lights.MeshLight

@RunWith(RobolectricTestRunner::class)
class SceneJobsTest {
    private lateinit var cloud: CloudStandIn

    @Before
    fun setUp() { cloud = startCloud() }

    @After
    fun tearDown() = cloud.stop()

    private fun light(mac: String) = MeshLight(mac, "Lamp", "a1b2c3d4", "00112233445566778899aabbccddeeff")

    private fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    /** A user scene holding the given devices, as a save leaves it in DeviceSceneManager (and tells the scene tab). */
    private fun userScene(name: String, vararg devices: AppBleDevice): ExtScene {
        val number = SceneNumberManager.getCreateScene().also { it.name = name; SceneNumberManager.addScene(it) }.number
        val scene = ExtScene(number, name, isDefaultScene = false)
        DeviceSceneManager.addScene(scene)
        devices.forEach { DeviceSceneManager.addDeviceScene(ExtDeviceScene(it.macAddress, number, name, "", false, arrayListOf(), it)) }
        EventBus.getDefault().post(AddSceneOnRefreshEvent())
        return scene
    }

    /** The main screen's scene tab, tapped. */
    private fun sceneTab(main: MainActivity): RecyclerView {
        main.findViewById<View>(R.id.tv_scene_tab).performClick()
        idleMain()
        return main.findViewById(R.id.rv_scene)
    }

    @Test
    fun theSceneTabListsTheDefaultScenesAndTheUsersOnes() {
        // a light added, then gone out of range: the app shows it offline
        val lamp = light("C0:11:22:33:91:01")
        val home = addedLights(cloud, lamp)
        LightHost.remove(lamp)
        runUntil { !online(lamp) }
        val dinner = userScene("Dinner", saved(lamp))
        try {
            val rv = sceneTab(home)
            val shown = (rv.adapter as BaseQuickAdapter<*, *>).data.map { (it as ExtScene).sceneName }
            val main = rv.context
            assertEquals(listOf(R.string.str_leave_home_mode, R.string.str_home_mode, R.string.str_goodnight_mode,
                R.string.str_reading_mode, R.string.str_cinema_mode).map { main.getString(it) }, shown.take(5))
            assertEquals("Dinner", shown.last())
            // a default scene without lights has nothing to run; the user's scene, whose one light is offline, says so
            assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_do_task).visibility)
            rv.scrollToPosition(shown.size - 1)
            idleMain()
            val row = rv.findViewHolderForAdapterPosition(shown.size - 1)!!.itemView
            assertEquals("1 devices(${main.getString(R.string.str_related_devices_are_offline)})",
                row.findViewById<TextView>(R.id.tv_scene_des).text.toString())
            assertEquals(View.VISIBLE, row.findViewById<View>(R.id.iv_do_task).visibility)
        } finally {
            DeviceSceneManager.removeScene(dinner.sceneNumber)
        }
    }

    @Test
    fun runningASceneRecallsItOnItsLightAndShowsEachLightsResult() {
        // three lights added: the proxy, and two reached through it, of which the last then goes out of range (no
        // longer answers, while the app still shows it reached through the mesh)
        val lights = arrayOf("02", "03", "04").map { light("C0:11:22:33:91:$it") }.toTypedArray()
        val main = addedLights(cloud, *lights)
        val (proxy, light, gone) = byRole(*lights)
        LightHost.remove(gone)
        val scene = userScene("Evening", saved(light), saved(gone))
        // the scene as a save stored it on the light: on at lightness 30000
        BleTestKit.ble.setMeshSceneCommonCmd(proxy.mac, 1, scene.sceneNumber,
            hashMapOf(1 to DpPointDataBean(1, 1, "boolean"), 3 to DpPointDataBean(3, 30000, "int")), light.unicastAddress) {}
        BleTestKit.idle()
        try {
            val rv = sceneTab(main)
            val position = (rv.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as ExtScene).sceneNumber == scene.sceneNumber }
            rv.scrollToPosition(position)
            idleMain()
            nextTap()
            rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.iv_do_task).performClick()
            val dialog = ShadowDialog.getLatestDialog() as DoSceneTaskDialog
            BleTestKit.idle()
            assertEquals(listOf(true, 30000), light.elements[0].let { listOf(it.on, it.lightness) })

            // the light that does not answer is sent the scene twice, 5 s apart, then shows its timeout
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
            val rows = dialog.findViewById<RecyclerView>(R.id.rv_scene_task)!!
            val timeout = { i: Int -> rows.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.tv_do_scene_timeout).visibility }
            assertEquals(listOf(View.INVISIBLE, View.VISIBLE), listOf(timeout(0), timeout(1)))
        } finally {
            DeviceSceneManager.removeScene(scene.sceneNumber)
        }
    }
}
