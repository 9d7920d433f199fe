/*
 * Posts the same DeviceDisConnectedEvent as postDeviceDisConnected, carrying the device and the
 * manual-disconnect flag on the default EventBus to every registered subscriber.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.event.DeviceDisConnectedEvent
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

import org.greenrobot.eventbus.EventBus

/**
 * Description: PanelFragment扩展
 */
internal fun PanelFragment.postDeviceDisConnectedAgain(
    device: AppBleDevice,
    isManualDisconnect: Boolean
) {
    EventBus.getDefault().post(
        DeviceDisConnectedEvent(
            device,
            isManualDisconnect
        )
    )
}
