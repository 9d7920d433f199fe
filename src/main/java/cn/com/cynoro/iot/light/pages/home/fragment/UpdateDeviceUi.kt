package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

/**
 * Redraws the grid row of the device whose mesh on/off status just changed; a device the grid
 * does not show changes nothing.
 */
internal fun updateDeviceUi(item: AppBleDevice?, fragment: DeviceFragment) {
    val index = fragment.gridAdapter.data.indexOfFirst { it.macAddress == item?.macAddress }
    if (index != -1) {
        fragment.extNotifyItemChanged(index)
    }
}
