/*
 * Lambda that reads the shared device manager's current proxyMeshDevice at each call, possibly
 * null.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

val meshProxyDevice: () -> AppBleDevice? = {
    AppBleDevicesManager.getInstance().proxyMeshDevice
}
