/*
 * Does the same as refreshMeshOnlineStatus. If a proxy mesh device exists and its MAC matches,
 * every mesh device in the list goes to the presenter.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

/**
 * Description: PanelFragment扩展
 */
internal fun PanelFragment.refreshMeshOnlineStatusAgain(mac: String) {
    AppBleDevicesManager.getInstance().getProxyMeshDevice()?.let {
        if (it.macAddress == mac) {
            // Inside filter, it is each list item, not the proxy device held by the outer let.
            val list = getDeviceList().filter { AppBleDevice.isMeshDevice(it.deviceType) }
            mPresenter.getMeshDeviceOnlineStatus(list)
        }
    }
}
