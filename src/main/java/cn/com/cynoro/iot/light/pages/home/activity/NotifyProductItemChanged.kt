/*
 * Refreshes one row of the device list; nothing happens while the adapter is null.
 */
package cn.com.cynoro.iot.light.pages.home.activity

fun FindBleDeviceActivity.notifyProductItemChanged(index: Int){
    this.mDeviceListAdapter?.notifyItemChanged(index)
}
