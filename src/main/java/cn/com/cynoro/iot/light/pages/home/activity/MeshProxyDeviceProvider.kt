/*
 * Function object that returns the proxy mesh device held by the AppBleDevicesManager singleton,
 * or null.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

internal object MeshProxyDeviceProvider : () -> AppBleDevice? {
    override fun invoke(): AppBleDevice? {
        return AppBleDevicesManager.instance.proxyMeshDevice
    }
}
