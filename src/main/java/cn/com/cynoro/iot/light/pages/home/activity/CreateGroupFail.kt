/*
 * Shows a short centered toast telling the user that creating a group failed.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.utils.ToastUtils

fun showCreateGroupFail(activity: DeviceManagerActivity) {
    val tips = activity.getString(R.string.str_create_group_fail)
    ToastUtils.showCenterShort(tips)
}
