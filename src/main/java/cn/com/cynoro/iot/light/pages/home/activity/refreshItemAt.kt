/*
 * Cancels the disposable at one position, then tells the adapter that row changed.
 */
package cn.com.cynoro.iot.light.pages.home.activity

internal fun FindBleDeviceActivity.refreshItemAt(index: Int) {
    mDeviceListAdapter?.cancelDisposableByPosition(index)
    mDeviceListAdapter?.notifyItemChanged(index)
}
