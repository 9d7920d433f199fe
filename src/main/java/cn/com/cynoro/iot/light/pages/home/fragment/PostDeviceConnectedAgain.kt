/*
 * Posts the same DeviceConnectedEvent for a MAC on the default EventBus, and subscribers cannot
 * tell it apart from postDeviceConnected's post.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.event.DeviceConnectedEvent

import org.greenrobot.eventbus.EventBus

/**
 * Description: PanelFragment 扩展
 */
internal fun PanelFragment.postDeviceConnectedAgain(mac: String) {
    EventBus.getDefault().post(
        DeviceConnectedEvent(
            mac
        )
    )
}
