/*
 * Posts a DeviceOnLineEvent on the default EventBus for the given device, paired with the
 * fragment's current mRoom.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.event.DeviceOnLineEvent
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

import org.greenrobot.eventbus.EventBus

/**
 * 设置蓝牙分组设备在线状态
 */
fun DeviceFragment.postDeviceOnLineEvent(groupItem: AppBleDevice) {
    EventBus.getDefault().post(DeviceOnLineEvent(groupItem, mRoom))
}
