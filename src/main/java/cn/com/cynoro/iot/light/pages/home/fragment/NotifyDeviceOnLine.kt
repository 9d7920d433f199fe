/*
 * Posts a DeviceOnLineEvent carrying the device and the fragment's room on the main thread,
 * switching there from the calling coroutine.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.event.DeviceOnLineEvent
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

suspend fun DeviceFragment.notifyDeviceOnLine(item: AppBleDevice) {
    withContext(Dispatchers.Main) {
        EventBus.getDefault().post(DeviceOnLineEvent(item, mRoom))
    }
}
