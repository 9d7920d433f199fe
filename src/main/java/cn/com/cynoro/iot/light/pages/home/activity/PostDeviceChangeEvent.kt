/*
 * Posts a new DeviceChangeEvent on the default EventBus to its registered subscribers.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.event.DeviceChangeEvent
import org.greenrobot.eventbus.EventBus

internal fun postDeviceChangeEvent() {
    EventBus.getDefault()
        .post(DeviceChangeEvent())
}
