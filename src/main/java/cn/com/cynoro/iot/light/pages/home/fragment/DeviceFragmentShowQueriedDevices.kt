/*
 * Replaces the grid's items with the queried devices and flags the empty state when there are
 * none.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

/**
 * 显示查询到的设备列表
 */
fun DeviceFragment.showQueriedDevices(deviceList: List<AppBleDevice>) {
    gridAdapter.setList(deviceList)
    isEmptyList(deviceList.isEmpty())
}
