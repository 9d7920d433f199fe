/*
 * Rebinds the adapter row at index, then calls setShowDelete and changeCreateGroupBtn after that
 * single-item change.
 */
package cn.com.cynoro.iot.light.pages.home.activity

internal class NotifyItemChanged(private val activity: DeviceManagerActivity, private val index: Int) {
    operator fun invoke() {
        activity.mAdapter?.notifyItemChanged(index)
        activity.setShowDelete()
        activity.changeCreateGroupBtn()
    }
}
