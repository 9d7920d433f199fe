/*
 * Refreshes one adapter row at the given index when a device comes online.
 */
package cn.com.cynoro.iot.light.pages.home.activity

class DeviceManagerOnLineNotifyCoroutine(
    private val activity: DeviceManagerActivity,
    private val index: Int
) {

    suspend fun execute() {
        activity.mAdapter?.notifyItemChanged(index)
    }
}
