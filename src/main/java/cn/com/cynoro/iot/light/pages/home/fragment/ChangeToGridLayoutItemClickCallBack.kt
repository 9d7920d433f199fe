/*
 * Deferred action that replays a grid item click for position after clearing the fragment's
 * pending callback.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

internal class ChangeToGridLayoutItemClickCallBack(
    private val deviceFragment: DeviceFragment,
    private val position: Int
) :
    DeviceFragment.ClickCallBack {
    override fun clickBack() {
        deviceFragment.mCallBack = null
        deviceFragment.onItemClick(position, null, true)
    }
}
