/*
 * Replaces the adapter's whole list with the given cached devices, then runs changeCreateGroupBtn
 * after setList has applied them.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

internal class RefreshAdapterAfterDelete(
    private val activity: DeviceManagerActivity,
    private val listCacheData: List<AppBleDevice>
) {
    operator fun invoke() {
        activity.mAdapter?.setList(listCacheData)
        activity.changeCreateGroupBtn()
    }
}
