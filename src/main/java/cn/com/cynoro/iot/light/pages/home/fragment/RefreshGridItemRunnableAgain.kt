/*
 * Runnable with the same effect as RefreshGridItemRunnable: it refreshes the grid item at index.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

internal class RefreshGridItemRunnableAgain(
    private val deviceFragment: DeviceFragment,
    private val index: Int
) :
    Runnable {
    override fun run() {
        deviceFragment.gridAdapter!!.notifyItemChanged(index)
    }
}
