/*
 * Posts a DeviceOffLineEvent on the default EventBus for a disconnected device, paired with the
 * fragment's current mRoom.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.event.DeviceOffLineEvent
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

import org.greenrobot.eventbus.EventBus

/**
 * 设置蓝牙设备离线状态
 */
fun DeviceFragment.postDisconnectedDeviceOffLineEvent(item: AppBleDevice) {
    EventBus.getDefault().post(DeviceOffLineEvent(item, mRoom))
}
