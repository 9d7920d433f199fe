/*
 * Replaces the grid's list with deviceList and tells isEmptyList whether that list is empty.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

internal fun DeviceFragment.showRemovedDeviceList(deviceList: List<AppBleDevice>) {
    gridAdapter.setList(deviceList)
    isEmptyList(deviceList.isEmpty())
}
