/*
 * Runnable that redraws the single grid item at index and throws if gridAdapter is null.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

internal class RefreshGridItemRunnable(
    private val deviceFragment: DeviceFragment,
    private val index: Int
) :
    Runnable {
    override fun run() {
        deviceFragment.gridAdapter!!.notifyItemChanged(index)
    }
}
