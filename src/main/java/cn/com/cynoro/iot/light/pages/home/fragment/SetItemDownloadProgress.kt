/*
 * Passes a download progress value for row index to the grid adapter.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

internal fun DeviceFragment.setItemDownloadProgress(index: Int, progress: Int) {
    gridAdapter.setDownloadProgress(index, progress)
}
