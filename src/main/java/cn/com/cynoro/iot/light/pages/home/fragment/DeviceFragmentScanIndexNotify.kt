/*
 * Refreshes the grid row at index unless indexOf returned -1 for "not found".
 */
package cn.com.cynoro.iot.light.pages.home.fragment

internal suspend fun DeviceFragment.notifyScannedIndex(index: Int?) {
    if (index == null || index != -1) {
        extNotifyItemChanged(index!!)
    }
}
