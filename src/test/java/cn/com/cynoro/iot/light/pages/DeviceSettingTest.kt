package cn.com.cynoro.iot.light.pages

import android.view.View
import android.widget.TextView
import cloud.CloudStandIn
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.DiyDataManager
import cn.com.cynoro.iot.light.network.awaitMain
import cn.com.cynoro.iot.light.network.startCloud
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.pages.home.activity.DeviceSettingActivity
import cn.com.cynoro.iot.light.pages.home.activity.LightControlPanelActivity
import cn.com.cynoro.iot.light.pages.home.addedLights
import cn.com.cynoro.iot.light.pages.home.saved
import cn.com.cynoro.iot.light.pages.home.activity.OTAFirmwareUpdateActivity
import org.robolectric.shadows.ShadowDialog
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

    /** The settings of a light added from the find screen, opened from its panel, once the version check showed a new version. */
    private fun openSettings(panel: LightControlPanelActivity): DeviceSettingActivity =
        PanelKit.openSettings(panel).also { settings -> awaitMain { settings.binding.tvNewVersionDot.visibility == View.VISIBLE } }

    /** The new firmware is downloaded from the cloud and sent to the light; back asks while it runs; the result is reported. */
    @Test
    fun firmwareUpdateDownloadsSendsAndReports() {
        val light = MeshLight("C0:11:22:33:88:12", "Ceiling", "a1b2c3d4", "00112233445566778899aabbccddeeff")
        val settings = openSettings(PanelKit.openPanel(addedLights(cloud, light), light))
        PanelKit.tap(settings.binding.rlNewVersionUpdate)
        val ota = PanelKit.opened(OTAFirmwareUpdateActivity::class.java, settings)
        PanelKit.tap(ota.binding.btUpdate)

        // Back during the update brings up a confirm dialog. Tapping its right button keeps the
        // update screen open.
        ota.onBackPressed()
        val ask = ShadowDialog.getLatestDialog()
        assertTrue(ask.isShowing)
        PanelKit.tap(ask.findViewById(R.id.bt_right))
        assertFalse(ota.isFinishing)

        // Download and transfer together get up to thirty seconds, and llNotNewVersion showing
        // marks the end.
        awaitMain(30_000) { ota.binding.llNotNewVersion.visibility == View.VISIBLE }
        assertEquals("1.0.2", light.firmwareVersion)
        // The first 21 bytes the light received hold the product id and the new version. Only this
        // opening text is compared, not the whole file.
        assertEquals("JXOTA|a1b2c3d4|1.0.2|", String(light.firmware.copyOfRange(0, 21)))
        assertEquals(100, ota.binding.pbOta.progress)
        // The new version is also reported back to the cloud, keyed by the MAC in lower case
        // without colons.
        assertEquals("1.0.2", cloud.state.deviceVersions["c01122338812"])
        val done = ShadowDialog.getLatestDialog()
        assertEquals(ota.getString(R.string.str_ota_update_success_tips), done.findViewById<TextView>(R.id.tv_content).text.toString())
    }

    /** The light's firmware version is read and checked, the light renamed, a shared DIY scene imported, the light deleted. */
    @Test
    fun settingsCheckVersionRenameImportAndDelete() {
        val light = MeshLight("C0:11:22:33:88:11", "Ceiling", "a1b2c3d4", "00112233445566778899aabbccddeeff")
        val panel = PanelKit.openPanel(addedLights(cloud, light), light)
        var settings = openSettings(panel)
        val b = settings.binding
        assertEquals("1.0.0", b.tvVersionContent.text.toString())
        // Just opening settings already reported the version read from the light to the cloud.
        assertEquals("1.0.0", cloud.state.deviceVersions["c01122338811"])

        PanelKit.tap(b.ivEditor)
        PanelKit.confirmDialog("Reading lamp")
        assertEquals("Reading lamp", b.tvSettingDeviceName.text.toString())
        assertEquals("Reading lamp", saved(light).deviceName)

        // The share carries another MAC but this light's productId, and importing by code 123456
        // must still attach its scene to this light.
        cloud.state.shares["123456"] = mapOf("productId" to light.productId, "mac" to "c01122338899",
            "data" to mapOf("sceneId" to 5, "colors" to listOf("#00FF00")), "createTime" to "2024-01-01 00:00:00")
        PanelKit.tap(b.rlShareCode)
        PanelKit.confirmDialog("123456")
        awaitMain { DiyDataManager.getDiyData(light.mac) != null }
        assertTrue(DiyDataManager.getDiyData(light.mac)!!.single().contains("\"sceneId\":5"))

        // The import closes the settings screen, so a new one is opened from the same panel for
        // the delete.
        assertTrue(settings.isFinishing)

        settings = PanelKit.openSettings(panel)
        PanelKit.tap(settings.binding.btDelete)
        PanelKit.confirmDialog()
        BleTestKit.idle()
        assertNull(AppBleDevicesManager.instance.getDevice(light.mac))
        assertFalse(light.isProvisioned)
        assertTrue(settings.isFinishing)
    }
}
