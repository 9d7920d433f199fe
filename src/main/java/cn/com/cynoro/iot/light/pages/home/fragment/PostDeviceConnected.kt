/*
 * Posts a DeviceConnectedEvent for the given MAC on the default EventBus, so every registered
 * subscriber hears of the connection.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.event.DeviceConnectedEvent

import org.greenrobot.eventbus.EventBus

/**
 * Description: PanelFragment 扩展
 */


internal fun PanelFragment.postDeviceConnected(mac: String) {
    EventBus.getDefault().post(
        DeviceConnectedEvent(
            mac
        )
    )
}
