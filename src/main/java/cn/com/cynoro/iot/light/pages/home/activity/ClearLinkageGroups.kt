/*
 * Resets each given device's linkage group id to 0 and linkage MAC to empty, then saves it through
 * the shared device manager.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

fun clearLinkageGroups(groups: List<AppBleDevice>) {
    for (device in groups) {
        device.linkageGroupId = 0
        device.linkageMac = ""
        AppBleDevicesManager.getInstance().updateDevice(device)
    }
}
