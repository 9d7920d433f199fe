/*
 * Posts a new DeviceChangeEvent, built with no arguments, on the default EventBus.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.event.DeviceChangeEvent
import org.greenrobot.eventbus.EventBus

internal fun postDeviceChange() {
    EventBus.getDefault().post(DeviceChangeEvent())
}
