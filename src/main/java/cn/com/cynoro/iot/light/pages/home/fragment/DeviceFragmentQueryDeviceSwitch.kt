/*
 * Suspending wrapper that passes the device straight to queryDeviceSwitchStatus.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

/**
 * 查询某个蓝牙设备的开关状态
 */
suspend fun DeviceFragment.queryDeviceSwitch(appBleDevice: AppBleDevice) {
    queryDeviceSwitchStatus(appBleDevice)
}
