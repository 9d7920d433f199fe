/*
 * Posts a device online event for a group item through the fragment, running the call on the main
 * thread.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateGroupStatus(
    groupItem: AppBleDevice,
    fragment: DeviceFragment
) {
    // Callers may suspend from any dispatcher; this waits until the fragment call has finished on
    // Main.
    withContext(Dispatchers.Main) {
        fragment.postDeviceOnLineEvent(groupItem)
    }
}
