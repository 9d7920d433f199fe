package cn.com.cynoro.iot.light.pages

import android.view.View
import cloud.CloudStandIn
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.DiyDataManager
import cn.com.cynoro.iot.light.network.awaitMain
import cn.com.cynoro.iot.light.network.fetchToken
import cn.com.cynoro.iot.light.network.startCloud
import cn.com.cynoro.iot.light.pages.home.activity.DeviceSettingActivity
import cn.com.cynoro.networkconfig.BleTestKit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.lights.MeshLight

@RunWith(RobolectricTestRunner::class)
class DeviceSettingTest {
    private lateinit var cloud: CloudStandIn

    @Before
    fun setUp() { cloud = startCloud() }

    @After
    fun tearDown() = cloud.stop()

    /** J22: the light's firmware version is read and checked, the light renamed, a shared DIY scene imported, the light deleted. */
    @Test
    fun settingsCheckVersionRenameImportAndDelete() {
        val light = MeshLight("C0:11:22:33:88:11", "Ceiling", "a1b2c3d4", "00112233445566778899aabbccddeeff")
        PanelKit.cloudKnows(cloud, light)
        val device = PanelKit.savedMeshLight(light)
        fetchToken()
        val panel = PanelKit.caller()
        DeviceSettingActivity.start(panel, light.mac, light.productId, device, 1)
        var settings = PanelKit.opened(DeviceSettingActivity::class.java, panel)
        val b = settings.binding
        awaitMain { b.tvNewVersionDot.visibility == View.VISIBLE }
        assertEquals("1.0.0", b.tvVersionContent.text.toString())
        assertEquals("1.0.0", cloud.state.deviceVersions["c01122338811"])

        PanelKit.tap(b.ivEditor)
        PanelKit.confirmDialog("Reading lamp")
        assertEquals("Reading lamp", b.tvSettingDeviceName.text.toString())
        assertEquals("Reading lamp", AppBleDevicesManager.instance.getDevice(light.mac)!!.deviceName)

        cloud.state.shares["123456"] = mapOf("productId" to light.productId, "mac" to "c01122338899",
            "data" to mapOf("sceneId" to 5, "colors" to listOf("#00FF00")), "createTime" to "2024-01-01 00:00:00")
        PanelKit.tap(b.rlShareCode)
        PanelKit.confirmDialog("123456")
        awaitMain { DiyDataManager.getDiyData(light.mac) != null }
        assertTrue(DiyDataManager.getDiyData(light.mac)!!.single().contains("\"sceneId\":5"))

        assertTrue(settings.isFinishing)

        DeviceSettingActivity.start(panel, light.mac, light.productId, device, 1)
        settings = PanelKit.opened(DeviceSettingActivity::class.java, panel)
        PanelKit.tap(settings.binding.btDelete)
        PanelKit.confirmDialog()
        BleTestKit.idle()
        assertNull(AppBleDevicesManager.instance.getDevice(light.mac))
        assertFalse(light.isProvisioned)
        assertTrue(settings.isFinishing)
    }
}
