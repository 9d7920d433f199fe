/*
 * Sends a command string to the given device through SwitchHelper, together with the activity's
 * current groupId, which is null when mDevice is null.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.manager.SwitchHelper
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

class ControlDeviceGroupAction(
    private val activity: LightControlPanelActivity,
    private val data: String,
    private val device: AppBleDevice
) {

    fun execute() {
        SwitchHelper.controlDevice(activity, data, device, activity.mDevice?.groupId)
    }

}
