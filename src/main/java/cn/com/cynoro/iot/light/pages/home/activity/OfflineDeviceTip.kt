/*
 * Shows a long centered toast warning that offline devices cannot be put into a group.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.utils.ToastUtils

/**
 * @description 离线的设备不要要加入群组
 */
fun showOfflineDeviceTip(activity: DeviceManagerActivity) {
    val tips = activity.getString(R.string.str_has_offline_device_not_create_group)
    ToastUtils.showCenterLong(tips)
}
