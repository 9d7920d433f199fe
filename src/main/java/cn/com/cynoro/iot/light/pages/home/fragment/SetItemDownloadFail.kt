/*
 * Forwards a download failure for row index to the grid adapter.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

internal fun DeviceFragment.setItemDownloadFail(index: Int) {
    gridAdapter.setDownloadFail(index)
}
