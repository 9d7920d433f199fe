package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.event.QueryDeviceStatusEvent
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import org.greenrobot.eventbus.EventBus

internal fun postQueryDeviceStatus(appBleDevice: AppBleDevice) {
    // A null MAC address is posted as an empty string.
    EventBus.getDefault().post(QueryDeviceStatusEvent(appBleDevice.macAddress ?: ""))
}
