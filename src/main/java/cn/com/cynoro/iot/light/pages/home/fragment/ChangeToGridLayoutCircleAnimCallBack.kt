/*
 * Same deferred action as the helper-data variant, but starts the circle animation at position
 * without any auto-connect data.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

internal class ChangeToGridLayoutCircleAnimCallBack(
    private val deviceFragment: DeviceFragment,
    private val position: Int
) :
    DeviceFragment.ClickCallBack {
    override fun clickBack() {
        deviceFragment.mCallBack = null
        deviceFragment.gridAdapter!!.startCircleAnim(position, true)
    }
}
