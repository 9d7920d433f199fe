/*
 * Replaces the grid adapter's items with the given list, then tells the fragment whether that list
 * is empty.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

internal fun updateDeviceList(fragment: DeviceFragment, deviceList: List<AppBleDevice>) {
    fragment.gridAdapter.setList(deviceList)
    fragment.isEmptyList(deviceList.isEmpty())
}
