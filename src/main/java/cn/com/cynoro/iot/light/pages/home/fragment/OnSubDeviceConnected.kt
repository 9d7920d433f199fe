/*
 * When a group member connects, posts the group device, not the member, as online together with
 * the fragment's room, unless the member is a mesh device.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.event.DeviceOnLineEvent
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import org.greenrobot.eventbus.EventBus

internal fun onSubDeviceConnected(groupSubDevice: AppBleDevice?, groupDevice: AppBleDevice, fragment: DeviceFragment) {
    // For a null member the type is null, so whether the event is posted depends on what
    // isMeshDevice returns for null.
    if (!AppBleDevice.isMeshDevice(groupSubDevice?.deviceType)) {
        EventBus.getDefault()
            .post(DeviceOnLineEvent(groupDevice, fragment.mRoom))
    }
}
