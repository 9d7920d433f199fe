/*
 * Forwards the download-background state for row index to the grid adapter.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

internal fun DeviceFragment.setDownloadBackgroundItem(index: Int) {
    gridAdapter.setDownloadBackground(index)
}
