/*
 * Asks the device list adapter to rebind only the row at position.
 */
package cn.com.cynoro.iot.light.pages.home.activity

internal fun OneClickProvisioningActivity.notifyDeviceItemChanged(position: Int) {
    mDeviceListAdapter.notifyItemChanged(position)
}
