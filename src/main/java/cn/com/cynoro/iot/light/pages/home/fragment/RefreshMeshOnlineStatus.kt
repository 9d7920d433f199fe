/*
 * When the given MAC belongs to the current proxy mesh device, this requests online status for
 * every mesh device in the fragment's device list.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

/**
 * Description: PanelFragment扩展
 */
internal fun PanelFragment.refreshMeshOnlineStatus(mac: String) {
    // With no proxy device the left side is null, which never equals the non-null mac, so nothing
    // is requested.
    if (AppBleDevicesManager.getInstance().getProxyMeshDevice()
            ?.macAddress == mac
    ) {
        val meshList = getDeviceList().filter { AppBleDevice.isMeshDevice(it.deviceType) }
        mPresenter.getMeshDeviceOnlineStatus(meshList)
    }
}
