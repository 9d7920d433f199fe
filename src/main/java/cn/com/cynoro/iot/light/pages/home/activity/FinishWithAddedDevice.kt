/*
 * Once a device has been added, posts a DeviceChangeEvent, posts NotifyH5AddDeviceEvent only when
 * jumpPage is set, opens DeviceListEditorActivity with a one-item list, then finishes the
 * activity.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.event.DeviceChangeEvent
import cn.com.cynoro.iot.light.event.NotifyH5AddDeviceEvent
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import org.greenrobot.eventbus.EventBus

fun finishWithAddedDevice(
        activity: DeviceManagerActivity,
        device: AppBleDevice
) {
    // 通知设备列表变更
    EventBus.getDefault().post(DeviceChangeEvent())
    // 跳转编辑页面
    val devices = ArrayList<AppBleDevice>().apply { add(device) }
    // A jumpPage of zero skips the second event.
    if (activity.jumpPage != 0) {
        EventBus.getDefault().post(NotifyH5AddDeviceEvent(activity.jumpPage))
    }
    DeviceListEditorActivity.start(activity, devices, true)
    activity.finish()
}
