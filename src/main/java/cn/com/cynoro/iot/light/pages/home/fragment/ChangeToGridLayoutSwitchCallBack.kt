/*
 * Deferred action that clears the fragment's pending callback, then switches item using its view
 * and position.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import android.view.View

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

internal class ChangeToGridLayoutSwitchCallBack(
    private val deviceFragment: DeviceFragment,
    private val item: AppBleDevice,
    private val view: View,
    private val position: Int
) :
    DeviceFragment.ClickCallBack {
    override fun clickBack() {
        // Cleared first, so it stays empty even if switchDevice throws.
        deviceFragment.mCallBack = null
        deviceFragment.switchDevice(item, view, position)
    }
}
