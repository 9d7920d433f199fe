/*
 * Resolves the not-create-mesh-group string through the activity and passes it to
 * ToastUtils.showCenterLong, where ShowMaxDeviceTip uses showCenterShort.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.utils.ToastUtils

internal class ShowNotCreateMeshTip(private val activity: DeviceManagerActivity) {
    operator fun invoke() {
        ToastUtils.showCenterLong(activity.getString(R.string.str_not_create_mesh_group))
    }
}
