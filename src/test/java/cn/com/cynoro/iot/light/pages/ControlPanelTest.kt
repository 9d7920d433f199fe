package cn.com.cynoro.iot.light.pages

import cloud.CloudStandIn
import android.view.View
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseWebViewActivity
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import standin.lights.LightHost
import org.robolectric.shadows.ShadowDialog
import cn.com.cynoro.iot.light.network.awaitMain
import cn.com.cynoro.iot.light.network.fetchToken
import cn.com.cynoro.iot.light.network.startCloud
import cn.com.cynoro.iot.light.pages.home.activity.AddLinkageSubDeviceActivity
import cn.com.cynoro.iot.light.pages.home.activity.DeviceSettingActivity
import cn.com.cynoro.iot.light.pages.home.activity.LightControlPanelActivity
import cn.com.cynoro.networkconfig.BleTestKit
import com.github.lzyzsd.jsbridge.BridgeWebView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.lights.MeshLight

@RunWith(RobolectricTestRunner::class)
class ControlPanelTest {
    private lateinit var cloud: CloudStandIn

    @Before
    fun setUp() { cloud = startCloud() }

    @After
    fun tearDown() = cloud.stop()

    /** What the handler answers the page (null: no answer), after the main looper and the light had their turn. */
    private fun BridgeWebView.ask(handler: String, data: String, millis: Long = 300): String? {
        var answer: String? = null
        handleMessageFromPage(handler, data) { answer = it }
        BleTestKit.idle(millis)
        return answer
    }

    private fun openPanel(light: MeshLight): LightControlPanelActivity {
        val device = PanelKit.savedMeshLight(light)
        val main = PanelKit.caller()
        LightControlPanelActivity.start(main, device)
        return PanelKit.opened(LightControlPanelActivity::class.java, main)
    }

    /** J21: the page switches, dims and colours the light, reads its status and binds a scene key on it. */
    @Test
    fun pageControlsTheLightThroughTheBridge() {
        val light = MeshLight("C0:11:22:33:88:01", "Ceiling", "a1b2c3d4", "00112233445566778899aabbccddeeff")
        val web = openPanel(light).getBridgeWebView()!!

        web.ask("uagw_sendDeviceParameters", """{"properties":{"1":true}}""", 1_000)
        web.ask("uagw_sendDeviceParameters", """{"properties":{"3":20000}}""", 1_000)
        web.ask("uagw_sendDeviceParameters", """{"properties":{"5":"FF8000"}}""", 1_000)
        val e = light.elements[0]
        assertEquals(listOf(true, 20000, "FF8000"), listOf(e.on, e.lightness, e.rgb))

        var status: String? = null
        web.handleMessageFromPage("uagw_getDeviceStatus", "") { status = it }
        awaitMain { status != null }
        val json = JSONObject(status!!)
        assertEquals(listOf(light.mac, true, "a1b2c3d4"), listOf(json["mac"], json["status"], json["productId"]))

        // scene key 2 bound to scene 7: the light confirms with the command's tid, the page gets code 1
        val bound = web.ask("uagw_sendDeviceParameters", """{"executeSceneKeyId":2,"type":1,"sceneNumber":7}""", 1_500)
        assertEquals(1, JSONObject(bound!!).getInt("code"))
        assertEquals(mapOf(2 to 7), light.sceneKeys)

        val list = JSONObject(web.ask("uagw_getDeviceList", "")!!)
        assertEquals(light.mac, list.getJSONArray("list").getJSONObject(0).getString("macAddress"))
    }

    /** J21: the page's local data (DIY scenes, linkage groups), its cloud calls and the screens it opens. */
    @Test
    fun pageKeepsDataCallsTheCloudAndOpensScreens() {
        val light = MeshLight("C0:11:22:33:88:02", "Desk", "a1b2c3d4", "00112233445566778899aabbccddeeff")
        val panel = openPanel(light)
        val web = panel.getBridgeWebView()!!
        fetchToken()

        web.ask("uagw_saveDiyData", """{"sceneId":1,"colors":["#FF0000"]}""")
        assertEquals(1, org.json.JSONArray(web.ask("uagw_getDiyData", "")!!).getJSONObject(0).getInt("sceneId"))
        web.ask("uagw_removeDiyData", """{"sceneId":"1"}""")
        assertEquals("[]", web.ask("uagw_getDiyData", ""))

        web.ask("uagw_saveGroup", """{"groupId":3,"groupName":"Hall"}""")
        assertTrue(web.ask("uagw_getGroupInfo", "")!!.contains("\"groupName\":\"Hall\""))

        web.ask("uagw_openShareView", """{"sceneInfo":{"name":"Warm","colors":["#FF8800"]}}""")
        awaitMain { cloud.state.shares.isNotEmpty() }
        assertEquals("c01122338802", cloud.state.shares.values.single()["mac"])

        cloud.state.reportedProperties["c01122338802"] = mutableMapOf("power" to 1)
        var answer: String? = null
        web.handleMessageFromPage("uagw_apiGeneralRequest",
            """{"requestType":0,"path":"/mobile/device/property","param":{"mac":"c01122338802"}}""") { answer = it }
        awaitMain { answer != null }
        assertTrue(answer!!, answer!!.contains("\"power\":1"))

        web.ask("uagw_openWebViewController", """{"url":"https://example.com/help"}""")
        assertEquals("https://example.com/help", PanelKit.opened(BaseWebViewActivity::class.java, panel).intent.getStringExtra("extra_web_url"))
        web.ask("uagw_openNativeViewController", """{"pageType":1,"groupId":3}""")
        assertEquals(3, shadowOf(panel).nextStartedActivity.let {
            assertEquals(AddLinkageSubDeviceActivity::class.java.name, it.component!!.className); it.getIntExtra("extra_groupId", -1) })
        web.ask("uagw_openReactDeviceSettings", "")
        assertEquals(DeviceSettingActivity::class.java.name, shadowOf(panel).nextStartedActivity.component!!.className)
    }

    /**
     * J21: a plain BLE light opened offline shows the disconnected banner and reconnects; the page then switches,
     * dims and colours it through the device script and sets a countdown on it.
     */
    @Test
    fun offlineLightReconnectsAndIsControlledThroughTheScript() {
        val light = MeshLight("C0:11:22:33:88:03", "Desk", "a1b2c3d4", "00112233445566778899aabbccddeeff")
        light.refusesConnection = true
        LightHost.install(light)
        BleTestKit.startApp()
        PanelKit.scriptInstalled(light.productId)
        AppBleDevicesManager.instance.removeCache()
        val device = AppBleDevice(deviceId = "d3", deviceName = "Desk", macAddress = light.mac, productId = light.productId, label = "light")
        AppBleDevicesManager.instance.addDevice(device)
        val main = PanelKit.caller()
        LightControlPanelActivity.start(main, device)
        val panel = PanelKit.opened(LightControlPanelActivity::class.java, main)
        val banner = panel.binding.layoutNotBleGpsPermissionTips
        assertEquals(View.VISIBLE, banner.rlPermissionTips.visibility)
        assertEquals(panel.getString(R.string.str_bluetooth_disconnected), banner.tvPermissionTips.text.toString())

        // the user cancels the failing attempt; with the light back, a tap on the banner reconnects
        BleTestKit.idle()
        light.refusesConnection = false
        PanelKit.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_center_dialog_right))
        PanelKit.tap(banner.llRight)
        BleTestKit.idle()
        assertEquals(View.GONE, banner.rlPermissionTips.visibility)
        assertEquals(DeviceStatus.Online.status, panel.mDevice!!.onLineState)

        val web = panel.getBridgeWebView()!!
        web.ask("uagw_sendDeviceParameters", """{"properties":{"power":1,"brightness":50,"color":"#FF8000"}}""", 1_000)
        val e = light.elements[0]
        assertEquals(listOf(true, 50, "FF8000"), listOf(e.on, e.lightness, e.rgb))
        web.ask("uagw_createTimer", """{"timerId":1,"power":0,"seconds":600}""", 1_000)
        assertEquals(mapOf(1 to (0 to 600)), light.timers)
    }
}
