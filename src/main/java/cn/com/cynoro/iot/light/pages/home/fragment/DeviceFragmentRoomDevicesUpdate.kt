/*
 * Replaces the grid adapter's list with the room's devices, then reports whether that list is
 * empty.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

internal suspend fun DeviceFragment.updateRoomDevices(deviceList: MutableList<AppBleDevice>) {
    gridAdapter.setList(deviceList)
    isEmptyList(deviceList.isEmpty())
}
