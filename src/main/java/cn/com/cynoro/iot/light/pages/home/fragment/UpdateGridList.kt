/*
 * Replaces the grid data with the list, and shows the empty state when the list has no devices.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

fun DeviceFragment.updateGridList(list: MutableList<AppBleDevice>) {
    gridAdapter.setList(list)
    isEmptyList(list.isEmpty())
}
