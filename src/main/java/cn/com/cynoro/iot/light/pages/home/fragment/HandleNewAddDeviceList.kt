/*
 * Reacts to a new-device-list event by asking the presenter for the online status of only the mesh
 * devices in it, sending nothing when none are mesh.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.event.NewAddDeviceListEvent
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

/**
 * Description: PanelFragment 扩展
 */
internal fun PanelFragment.handleNewAddDeviceList(event: NewAddDeviceListEvent) {
    val meshDevice =
        event.data.firstOrNull { AppBleDevice.isMeshDevice(it.deviceType) }
    val isMesh = meshDevice != null
    if (isMesh) {
        // This filters again because meshDevice holds only the first match; with three mesh
        // devices among five, all three are sent.
        val list =
            event.data.filter { AppBleDevice.isMeshDevice(it.deviceType) }
        mPresenter.getMeshDeviceOnlineStatus(list)
    }
}
