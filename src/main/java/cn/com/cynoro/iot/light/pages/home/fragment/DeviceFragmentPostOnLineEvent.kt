/*
 * Posts a DeviceOnLineEvent on the default EventBus, pairing the given device with the fragment's
 * mRoom. The item must be non-null.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.event.DeviceOnLineEvent
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import org.greenrobot.eventbus.EventBus

internal suspend fun DeviceFragment.postOnLineEvent(item:AppBleDevice?){
    EventBus.getDefault().post(DeviceOnLineEvent(item!!, mRoom))
}
