/*
 * Shows a long centered toast naming a mesh device that has reached its group limit.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.ToastUtils

/**
 * @description 已达到加入群组上限的蓝牙Mesh灯
 */
fun showMaxAddGroupTips(
    activity: DeviceManagerActivity,
    item: AppBleDevice
) {
    // The device name fills the format argument of the string resource.
    val tip =
        activity.getString(
            R.string.str_mesh_device_max_add_group_tips,
            item.deviceName
        )
    ToastUtils.showCenterLong(tip)
}
