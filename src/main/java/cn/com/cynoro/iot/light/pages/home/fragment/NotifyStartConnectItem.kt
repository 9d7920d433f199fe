/*
 * Asks the grid adapter to redraw the row at index.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

internal fun DeviceFragment.notifyStartConnectItem(index: Int) {
    gridAdapter.notifyItemChanged(index)
}
