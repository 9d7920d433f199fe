/*
 * Puts the initial device list into the adapter, calling showEmpty with true first when list is
 * null or has no items.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

internal class UpdateListOnInit(
    private val activity: DeviceManagerActivity,
    private val list: MutableList<AppBleDevice>?
) {
    operator fun invoke() {
        activity.showEmpty(list.isNullOrEmpty())
        activity.mAdapter?.setList(list)
    }
}
