/*
 * Sends a command string to the activity's current device through SwitchHelper, then posts a
 * ControlBleEvent on the default EventBus carrying that device's MAC and the same data.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.event.ControlBleEvent
import cn.com.cynoro.iot.light.manager.SwitchHelper

import org.greenrobot.eventbus.EventBus

class ControlDeviceEventAction(
    private val activity: LightControlPanelActivity,
    private val data: String
) {

    fun execute() {
        // Throws if mDevice is null, so in that case nothing is posted.
        SwitchHelper.controlDevice(activity, data, activity.mDevice!!)
        EventBus.getDefault().post(ControlBleEvent(activity.mDevice?.macAddress ?: "", data))
    }

}
