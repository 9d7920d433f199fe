package cn.com.cynoro.iot.light.pages

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import cloud.CloudStandIn
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.LinkageGroupManager
import cn.com.cynoro.iot.light.network.awaitMain
import cn.com.cynoro.iot.light.network.startCloud
import cn.com.cynoro.iot.light.pages.home.activity.AddLinkageSubDeviceActivity
import cn.com.cynoro.iot.light.pages.home.addedLights
import cn.com.cynoro.networkconfig.BleTestKit
import cn.com.cynoro.tool.utils.HexUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.lights.MeshLight

@RunWith(RobolectricTestRunner::class)
class LinkageTest {
    private lateinit var cloud: CloudStandIn

    @Before
    fun setUp() { cloud = startCloud() }

    @After
    fun tearDown() = cloud.stop()

    /**
     * A remote in range, as a linkage sub-device advertises itself: service FFB0 and the maker's data (company
     * 0x0AA5: product id, 6 bytes, flags with bit 0 "linkage sub-device").
     */
    private fun remote(mac: String, productId: String): ScanResult {
        val maker = HexUtils.hex2Bytes(productId) + ByteArray(6) + byteArrayOf(0x01)
        val record = byteArrayOf(2, 0x01, 0x06, 3, 0x03, 0xB0.toByte(), 0xFF.toByte(), (maker.size + 3).toByte(), 0xFF.toByte(), 0xA5.toByte(), 0x0A) +
            maker + byteArrayOf(7, 0x09) + "Remote".toByteArray()
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
        return ScanResult(device, ScanRecord.parseFromBytes(record), -60, System.nanoTime())
    }

    /** J29: a remote found by the scan is added to the light's linkage group: stored, and told by a beacon. */
    @Test
    fun remoteIsAddedToTheLinkageGroup() {
        val light = MeshLight("C0:11:22:33:88:31", "Ceiling", "a1b2c3d4", "00112233445566778899aabbccddeeff")
        val panel = PanelKit.openPanel(addedLights(cloud, light), light)
        // a remote in range (not a light: the light stand-in has none)
        shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).addScanResult(remote("D0:11:22:33:44:55", "0e0f2233"))

        // the page makes linkage group 3 and opens the screen that adds its sub-devices
        panel.getBridgeWebView()!!.handleMessageFromPage("uagw_saveGroup", """{"groupId":3,"groupName":"Hall"}""") {}
        panel.getBridgeWebView()!!.handleMessageFromPage("uagw_openNativeViewController", """{"pageType":1,"groupId":3}""") {}
        val screen = PanelKit.opened(AddLinkageSubDeviceActivity::class.java, panel)
        awaitMain { screen.binding.rvSubDevice.adapter!!.itemCount == 1 }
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
