/*
 * Resolves the group-max-device tip string through the activity and passes it to
 * ToastUtils.showCenterShort.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.utils.ToastUtils

internal class ShowMaxDeviceTip(private val activity: DeviceManagerActivity) {
    operator fun invoke() {
        ToastUtils.showCenterShort(activity.getString(R.string.str_group_max_device_tips))
    }
}
