/*
 * Announces a disconnect on the default EventBus. It sends the device together with whether the
 * user ended the link by hand, so subscribers receive both facts in one event.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.event.DeviceDisConnectedEvent
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

import org.greenrobot.eventbus.EventBus

/**
 * Description: PanelFragment 扩展
 */

internal fun PanelFragment.postDeviceDisConnected(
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
