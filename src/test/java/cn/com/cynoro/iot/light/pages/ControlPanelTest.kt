package cn.com.cynoro.iot.light.pages

import cloud.CloudStandIn
import android.view.View
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.base.BaseWebViewActivity
import cn.com.cynoro.iot.light.constants.DeviceStatus
import standin.lights.LightHost
import cn.com.cynoro.iot.light.network.awaitMain
import cn.com.cynoro.iot.light.network.startCloud
import cn.com.cynoro.iot.light.pages.home.activity.AddLinkageSubDeviceActivity
import cn.com.cynoro.iot.light.pages.home.activity.DeviceSettingActivity
import cn.com.cynoro.iot.light.pages.home.activity.LightControlPanelActivity
import cn.com.cynoro.iot.light.pages.home.addedLights
import cn.com.cynoro.iot.light.pages.home.runUntil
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
    /**
     * Reassigned in setUp, so each test works on a cloud of its own and sees no records that
     * another test left behind.
     */
    private lateinit var cloud: CloudStandIn

    @Before
    fun setUp() { cloud = startCloud() }

    @After
    fun tearDown() = cloud.stop()

    /** What the handler answers the page (null: no answer), after the main looper and the light had their turn. */
    private fun BridgeWebView.ask(handler: String, data: String, millis: Long = 300): String? {
        var answer: String? = null
        handleMessageFromPage(handler, data) { answer = it }
        // A handler that answers only after this wait is reported as null, the same as one that
        // never answers. Calls with a slow round trip to the light pass a longer wait, as the
        // scene-key binding does with 1500.
        BleTestKit.idle(millis)
        return answer
    }

    /** The page switches, dims and colours the light with its own controls. */
    private fun switchDimAndColour(panel: LightControlPanelActivity, light: MeshLight) {
        val page = PanelKit.Page(panel)
        // Only the light's first element is checked. Each assertion follows its use call with no
        // wait of its own.
        val e = light.elements[0]
        page.use("powerstate-on")
        assertTrue(e.on)
        page.use("brightness", "20000")
        assertEquals(20000, e.lightness)
        page.use("RGBColor", "#3366cc")
        // The page sends lower-case hex with a leading hash, but the element holds the upper-case
        // digits without it.
        assertEquals("3366CC", e.rgb)
        page.use("powerstate-off")
        assertEquals(false, e.on)
    }

    /** The served page switches, dims and colours a mesh light; the panel reads its status and binds a scene key on it. */
    @Test
    fun servedPageControlsAMeshLight() {
        // The third argument comes back below as the status's productId.
        val light = MeshLight("C0:11:22:33:88:01", "Ceiling", "a1b2c3d4", "00112233445566778899aabbccddeeff")
        val panel = PanelKit.openPanel(addedLights(cloud, light), light)
        switchDimAndColour(panel, light)
        val web = panel.getBridgeWebView()!!

        var status: String? = null
        // This handler answers through its callback at an unknown time, so the answer is polled
        // with awaitMain instead of ask's fixed wait.
        web.handleMessageFromPage("uagw_getDeviceStatus", "") { status = it }
        awaitMain { status != null }
        val json = JSONObject(status!!)
        // status is expected true although switchDimAndColour last switched the light off, so this
        // field does not follow the power state.
        assertEquals(listOf(light.mac, true, "a1b2c3d4"), listOf(json["mac"], json["status"], json["productId"]))

        // scene key 2 bound to scene 7: the light confirms with the command's tid, the page gets code 1
        val bound = web.ask("uagw_sendDeviceParameters", """{"executeSceneKeyId":2,"type":1,"sceneNumber":7}""", 1_500)
        assertEquals(1, JSONObject(bound!!).getInt("code"))
        assertEquals(mapOf(2 to 7), light.sceneKeys)

        // Only the first entry is read, and it must be the single light that was added.
        val list = JSONObject(web.ask("uagw_getDeviceList", "")!!)
        assertEquals(light.mac, list.getJSONArray("list").getJSONObject(0).getString("macAddress"))
    }

    /** The page's local data (DIY scenes, linkage groups), its cloud calls and the screens it opens. */
    @Test
    fun pageKeepsDataCallsTheCloudAndOpensScreens() {
        val light = MeshLight("C0:11:22:33:88:02", "Desk", "a1b2c3d4", "00112233445566778899aabbccddeeff")
        val panel = PanelKit.openPanel(addedLights(cloud, light), light)
        val web = panel.getBridgeWebView()!!

        web.ask("uagw_saveDiyData", """{"sceneId":1,"colors":["#FF0000"]}""")
        assertEquals(1, org.json.JSONArray(web.ask("uagw_getDiyData", "")!!).getJSONObject(0).getInt("sceneId"))
        // The DIY entry is saved with a numeric sceneId and removed with the string "1", so both
        // forms must match the same entry. After removal the list reads back as an empty JSON
        // array, not as null.
        web.ask("uagw_removeDiyData", """{"sceneId":"1"}""")
        assertEquals("[]", web.ask("uagw_getDiyData", ""))

        web.ask("uagw_saveGroup", """{"groupId":3,"groupName":"Hall"}""")
        // A substring check, so field order and extra fields in the answer do not matter.
        assertTrue(web.ask("uagw_getGroupInfo", "")!!.contains("\"groupName\":\"Hall\""))

        web.ask("uagw_openShareView", """{"sceneInfo":{"name":"Warm","colors":["#FF8800"]}}""")
        awaitMain { cloud.state.shares.isNotEmpty() }
        // The share record's mac is the light's MAC in lower case without colons, the form the
        // cloud keys its records by in these tests.
        assertEquals("c01122338802", cloud.state.shares.values.single()["mac"])

        // The reported properties are seeded straight into the cloud, so the general request that
        // follows has a value to return through the panel.
        cloud.state.reportedProperties["c01122338802"] = mutableMapOf("powerstate" to 1)
        var answer: String? = null
        web.handleMessageFromPage("uagw_apiGeneralRequest",
            """{"requestType":0,"path":"/mobile/device/property","param":{"mac":"c01122338802"}}""") { answer = it }
        awaitMain { answer != null }
        // The whole answer is the failure message, so a wrong reply shows in the test output.
        assertTrue(answer!!, answer!!.contains("\"powerstate\":1"))

        web.ask("uagw_openWebViewController", """{"url":"https://example.com/help"}""")
        // A page URL opens BaseWebViewActivity with the URL carried in extra_web_url.
        assertEquals("https://example.com/help", PanelKit.opened(BaseWebViewActivity::class.java, panel).intent.getStringExtra("extra_web_url"))
        web.ask("uagw_openNativeViewController", """{"pageType":1,"groupId":3}""")
        // pageType 1 opens AddLinkageSubDeviceActivity with the page's groupId as extra_groupId.
        // The default of -1 makes a missing extra fail the assertion.
        assertEquals(3, shadowOf(panel).nextStartedActivity.let {
            assertEquals(AddLinkageSubDeviceActivity::class.java.name, it.component!!.className); it.getIntExtra("extra_groupId", -1) })
        web.ask("uagw_openReactDeviceSettings", "")
        assertEquals(DeviceSettingActivity::class.java.name, shadowOf(panel).nextStartedActivity.component!!.className)
    }

    /**
     * The served page switches, dims and colours a plain BLE light (standard BLE, not mesh); when the light goes
     * out of range, the panel shows the disconnected banner.
     */
    @Test
    fun servedPageControlsAPlainLightAndShowsItOffline() {
        // plain = true gives a light on standard BLE instead of mesh, and the shared
        // switchDimAndColour must still work on it.
        val light = MeshLight("C0:11:22:33:88:03", "Desk", "5a5b5c5d", "00112233445566778899aabbccddeeff", plain = true)
        val panel = PanelKit.openPanel(addedLights(cloud, light), light)
        switchDimAndColour(panel, light)

        // Removing the light from LightHost takes it out of range. The panel has to notice by
        // itself, so runUntil polls the banner text instead of waiting a fixed time.
        LightHost.remove(light)
        val banner = panel.binding.layoutNotBleGpsPermissionTips
        runUntil { banner.tvPermissionTips.text.toString() == panel.getString(R.string.str_bluetooth_disconnected) }
        assertEquals(View.VISIBLE, banner.rlPermissionTips.visibility)
        // Besides the banner, the panel's device record must also be marked Offline.
        assertEquals(DeviceStatus.Offline.status, panel.mDevice!!.onLineState)
    }

    /** The served page switches, dims and colours a light that its device script codes, and sets a countdown on it. */
    @Test
    fun servedPageControlsALightThroughItsScript() {
        val light = MeshLight("C0:11:22:33:88:04", "Strip", "7a7b7c7d", "00112233445566778899aabbccddeeff", plain = true, script = true)
        val panel = PanelKit.openPanel(addedLights(cloud, light), light)
        val page = PanelKit.Page(panel)
        val e = light.elements[0]
        // A script-coded light's page uses power-on and color where the mesh page uses
        // powerstate-on and RGBColor, and its brightness here is 50.
        page.use("power-on")
        page.use("brightness", "50")
        page.use("color", "#ff8000")
        assertEquals(listOf(true, 50, "FF8000"), listOf(e.on, e.lightness, e.rgb))
        panel.getBridgeWebView()!!.ask("uagw_createTimer", """{"timerId":1,"power":0,"seconds":600}""", 1_000)
        // The pair reads as power, then seconds: timer 1 switches power to 0 after 600 seconds. It
        // is taken from the light's own timers map.
        assertEquals(mapOf(1 to (0 to 600)), light.timers)
    }
}
