package cn.com.cynoro.iot.light.pages

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.AppGroupDeviceManager
import cn.com.cynoro.iot.light.pages.home.activity.DeviceListEditorActivity
import cn.com.cynoro.iot.light.pages.home.activity.DeviceManagerActivity
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.networkconfig.BleTestKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.lights.MeshLight

@RunWith(RobolectricTestRunner::class)
class GroupTest {
    private fun lights(n: Int) = List(2) { MeshLight("C0:11:22:33:8$n:0$it", "Lamp $it", "a1b2c3d4", "00112233445566778899aabbccddeeff") }

    private fun group(): AppBleDevice = AppBleDevicesManager.instance.getDeviceList().single { AppBleDevice.isGroupDevice(it.deviceType) }

    /** J26: two lights checked in device management become a mesh group; then everything checked is deleted. */
    @Test
    fun managementCreatesAGroupAndDeletesTheChecked() {
        val (a, b) = lights(3)
        PanelKit.savedMeshLights(a, b)
        val home = PanelKit.caller()
        DeviceManagerActivity.start(home)
        var manager = PanelKit.opened(DeviceManagerActivity::class.java, home)
        PanelKit.tapRow(manager.binding.rvFindBleDevice, 0)
        PanelKit.tapRow(manager.binding.rvFindBleDevice, 1)
        assertTrue(manager.binding.btCreateDeviceGroup.isSelected)
        PanelKit.tap(manager.binding.btCreateDeviceGroup)
        BleTestKit.idle()

        val group = group()
        assertEquals(setOf(a.mac, b.mac), AppGroupDeviceManager.getGroupDeviceListByGroupId(group.groupId).map { it.macAddress }.toSet())
        assertTrue(group.unicastAddress!! in a.subscriptions && group.unicastAddress!! in b.subscriptions)
        assertEquals(DeviceListEditorActivity::class.java.name, PanelKit.opened(DeviceListEditorActivity::class.java, manager).javaClass.name)

        DeviceManagerActivity.start(home)
        manager = PanelKit.opened(DeviceManagerActivity::class.java, home)
        manager.binding.cbDeleteAll.isChecked = true
        PanelKit.tapTitleRight(manager)
        PanelKit.confirmDialog()
        BleTestKit.idle()
        assertTrue(AppBleDevicesManager.instance.cacheDeviceList.isEmpty())
        assertFalse(a.isProvisioned || b.isProvisioned)
    }
}
