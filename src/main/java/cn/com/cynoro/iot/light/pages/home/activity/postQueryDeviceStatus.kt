package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.event.QueryDeviceStatusEvent
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import org.greenrobot.eventbus.EventBus

/**
 * 发送 EventBus 事件，查询该设备 MAC 地址对应的状态
 */
internal fun postQueryDeviceStatus(appBleDevice: AppBleDevice) {
    // A null MAC address is posted as an empty string.
    // A null MAC still posts an event, with an empty string in place of the address.
    EventBus.getDefault().post(QueryDeviceStatusEvent(appBleDevice.macAddress ?: ""))
}
