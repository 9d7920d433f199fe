/*
 * Handles a mesh data change for the control panel: any mesh event sets the current device's
 * ctrlDeviceFlag to 1 and cancels a pending meshCtrlTipsTask, while data for this panel's MAC is
 * forwarded once per change.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.event.MeshDeviceDataChangeEvent
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.log.ULog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LightControlPanelActivity.handleMeshDeviceDataChange(event: MeshDeviceDataChangeEvent) {
    val isMeshDevice = if (AppBleDevice.isGroupDevice(event.device.deviceType)) {
        // Group events take their type from the first member of mGroupDeviceList; an empty list
        // passes null.
        AppBleDevice.isMeshDevice(mGroupDeviceList.firstOrNull()?.deviceType)
    } else {
        AppBleDevice.isMeshDevice(event.device.deviceType)
    }
    if (isMeshDevice) {
        ULog.d(TAG, "onMeshDeviceDataChangeEvent ctrlDeviceFlag:${mDevice?.ctrlDeviceFlag}")
        mDevice?.ctrlDeviceFlag = 1
        meshCtrlTipsTask?.let {
            MyApplication.instance.mainHandler.removeCallbacks(it)
            meshCtrlTipsTask = null
        }
    }
    if (mac != event.device.macAddress) return
    // Data equal to the cached entry for this MAC is skipped, so repeats are not forwarded.
    if (mCurrentDeviceStateData[mac].equals(event.data)) return
    ULog.d(TAG, "meshData send to h5 macAddress:${mDevice?.macAddress},data:${event.data}")
    withContext(Dispatchers.Main) { notifyDeviceStatusChanged(event.data) }
    mCurrentDeviceStateData[mac] = event.data
}
