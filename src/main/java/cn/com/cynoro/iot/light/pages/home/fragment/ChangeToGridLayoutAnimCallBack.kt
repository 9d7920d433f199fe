/*
 * Deferred click action that, once invoked, clears the fragment's pending callback and starts the
 * grid item's circle animation with auto-connect helper data.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.bean.AutoConnectHelperBean

internal class ChangeToGridLayoutAnimCallBack(
    private val deviceFragment: DeviceFragment,
    private val position: Int,
    private val autoConnectHelperBean: AutoConnectHelperBean
) :
    DeviceFragment.ClickCallBack {
    override fun clickBack() {
        deviceFragment.mCallBack = null
        deviceFragment.gridAdapter!!.startCircleAnim(position, true, autoConnectHelperBean)
    }
}
