package cn.com.cynoro.iot.light.pages.home.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CheckAllDevices(private val activity: DeviceManagerActivity, private val isChecked: Boolean) {
    suspend operator fun invoke() {
        activity.mAdapter?.data?.forEach {
            it.isDeleteChecked = isChecked
        }
        // true when no device is marked for deletion; false if there is no data
        val isEmptyDelete = activity.mAdapter?.data?.none { it.isDeleteChecked } ?: false
        // Marking runs on the caller's context, and only the view updates switch to the main
        // thread.
        withContext(Dispatchers.Main) {
            UpdateTitleAfterCheck(activity, isEmptyDelete).invoke()
        }
    }
}
