package cn.com.cynoro.iot.light.pages

import android.bluetooth.BluetoothAdapter
import cloud.CloudStandIn
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.LinkageGroupManager
import cn.com.cynoro.iot.light.network.awaitMain
import cn.com.cynoro.iot.light.network.startCloud
import cn.com.cynoro.iot.light.pages.home.activity.AddLinkageSubDeviceActivity
import cn.com.cynoro.iot.light.pages.home.addedLights
import cn.com.cynoro.iot.light.pages.home.runUntil
import cn.com.cynoro.networkconfig.BleTestKit
import cn.com.cynoro.tool.utils.HexUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import standin.lights.LightHost
import standin.lights.MeshLight

@RunWith(RobolectricTestRunner::class)
class LinkageTest {
    private lateinit var cloud: CloudStandIn

    @Before
    fun setUp() {
        cloud = startCloud()
        // frames come with the clock (the home grid's connecting spinner, for the remote, turns on and on)
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun tearDown() {
        ShadowChoreographer.setPaused(false)
        cloud.stop()
    }

    /** A remote found by the scan is added to the light's linkage group: stored, and told by a beacon. */
    @Test
    fun remoteIsAddedToTheLinkageGroup() {
        val light = MeshLight("C0:11:22:33:88:31", "Ceiling", "a1b2c3d4", "00112233445566778899aabbccddeeff")
        val panel = PanelKit.openPanel(addedLights(cloud, light), light)
        // a remote switched on in range
        LightHost.install(MeshLight("D0:11:22:33:44:55", "Remote", "0e0f2233", "00112233445566778899aabbccddeeff", plain = true, script = true, subDevice = true))

        // the page makes linkage group 3 and opens the screen that adds its sub-devices
        panel.getBridgeWebView()!!.handleMessageFromPage("uagw_saveGroup", """{"groupId":3,"groupName":"Hall"}""") {}
        panel.getBridgeWebView()!!.handleMessageFromPage("uagw_openNativeViewController", """{"pageType":1,"groupId":3}""") {}
        val screen = PanelKit.opened(AddLinkageSubDeviceActivity::class.java, panel)
        runUntil { screen.binding.rvSubDevice.adapter!!.itemCount == 1 }
        PanelKit.tapInRow(screen.binding.rvSubDevice, 0, R.id.rl_add)
        BleTestKit.idle()

        val saved = AppBleDevicesManager.instance.getDevice("D0:11:22:33:44:55")!!
        assertEquals(listOf(3L, light.mac, "0e0f2233"), listOf(saved.linkageGroupId, saved.linkageMac, saved.productId))
        assertEquals(listOf("D0:11:22:33:44:55"), LinkageGroupManager.getGroupData(3, light.mac)!!.subMacAddress!!.map { it.macAddress })
        // the beacon: add sub-device (8290) with the light's MAC, the remote's MAC and the group
        val beacon = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeAdvertiser).lastAdvertisingData
        val frame = HexUtils.byte2hex(beacon.manufacturerSpecificData[0x0AA5])
        assertEquals("9082" + "00" + "C01122338831" + "D01122334455" + "03", frame.substring(6, frame.length - 2))
    }
}
