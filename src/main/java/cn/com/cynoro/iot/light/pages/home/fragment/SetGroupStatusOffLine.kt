/*
 * Posts a DeviceOffLineEvent for a group device with the fragment's mRoom, switching to the main
 * dispatcher first so background coroutines can call it.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.event.DeviceOffLineEvent
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

/**
 * 在主线程发送蓝牙分组设备离线事件
 */
suspend fun DeviceFragment.setGroupStatusOffLine(groupItem: AppBleDevice) {
    withContext(Dispatchers.Main) {
        EventBus.getDefault().post(DeviceOffLineEvent(groupItem, mRoom))
    }
}
