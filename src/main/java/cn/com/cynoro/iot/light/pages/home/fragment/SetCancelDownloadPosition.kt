/*
 * Passes the position whose download should be cancelled on to the fragment's grid adapter.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

internal fun setCancelDownloadPosition(fragment: DeviceFragment, position: Int) {
    fragment.gridAdapter.setCancelDownload(position)
}
