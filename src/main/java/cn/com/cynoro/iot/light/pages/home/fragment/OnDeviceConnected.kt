/*
 * On a device connection, logs the device's online and mesh state and asks the fragment to query
 * its switch status. Only non-mesh devices get a DeviceOnLineEvent posted on the default EventBus.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.event.DeviceOnLineEvent
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.log.ULog
import org.greenrobot.eventbus.EventBus

internal suspend fun onDeviceConnected(fragment: DeviceFragment, mac: String, appBleDevice: AppBleDevice) {
    ULog.d(
        fragment.TAG,
        "onConnect mac:" + mac + ",onLineState:" + appBleDevice.onLineState + ",isMeshOnLine:" + appBleDevice.isMeshOnLine
    )
    // The switch status is queried for every connected device, mesh or not.
    fragment.queryDeviceSwitchStatus(appBleDevice)
    if (!AppBleDevice.isMeshDevice(appBleDevice.deviceType)) {
        EventBus.getDefault().post(DeviceOnLineEvent(appBleDevice))
    }
}
