/*
 * Runnable that asks the grid adapter to refresh only the item at index.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

internal class DealControlPowerDataNotify(
    private val deviceFragment: DeviceFragment,
    private val index: Int
) :
    Runnable {
    override fun run() {
        deviceFragment.gridAdapter!!.notifyItemChanged(index)
    }
}
