/*
 * Cancels the pending disposable for one row before redrawing it; a null adapter skips both steps.
 */
package cn.com.cynoro.iot.light.pages.home.activity

internal fun FindBleDeviceActivity.refreshItemAfterConnect(index: Int) {
    mDeviceListAdapter?.cancelDisposableByPosition(index)
    mDeviceListAdapter?.notifyItemChanged(index)
}
