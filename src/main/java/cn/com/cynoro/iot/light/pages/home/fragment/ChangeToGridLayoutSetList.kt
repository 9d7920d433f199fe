/*
 * Runnable that loads deviceList into the grid adapter and then updates the empty state, passing
 * true when the list is empty.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

internal class ChangeToGridLayoutSetList(
    private val deviceFragment: DeviceFragment,
    private val deviceList: List<AppBleDevice>
) : Runnable {
    override fun run() {
        deviceFragment.gridAdapter.setList(deviceList)
        deviceFragment.isEmptyList(deviceList.isEmpty())
    }
}
