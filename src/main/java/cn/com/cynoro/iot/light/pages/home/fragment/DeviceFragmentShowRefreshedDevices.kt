/*
 * Swaps in the refreshed device list, then updates the empty-list state from whether the list is
 * empty.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

/**
 * @description：显示刷新的设备列表
 */
fun DeviceFragment.showRefreshedDevices(deviceList: List<AppBleDevice>) {
    gridAdapter.setList(deviceList)
    isEmptyList(deviceList.isEmpty())
}
