/*
 * Builds one group device from the adapter rows whose delete checkbox is ticked, after guard
 * checks that each show a hint on the main thread and stop. The type of the first selected row
 * decides between the mesh path and the plain path. The new device takes its ids and name from the
 * current time and copies most other fields from the first row. On the mesh path, a group is first
 * created through the proxy device. The device is then registered with both managers, and the
 * activity finishes and dismisses its loading state on the main thread.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.AppGroupDeviceManager
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.manager.BleManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeviceManagerInitViewCoroutine(private val activity: DeviceManagerActivity) {

    suspend fun execute() {
        var device: AppBleDevice
        val list: List<AppBleDevice> = activity.mAdapter?.data!!.filter { it.isDeleteChecked }
        // The size cap applies only to non-mesh selections; for example, nine plain lights trigger
        // the hint, while nine mesh lights go on to the mesh checks.
        if (list.size > 8 && !AppBleDevice.isMeshDevice(list.first().deviceType)) {
            withContext(Dispatchers.Main) {
                showGroupLimitHint(activity)
            }
            return
        }
        if (AppBleDevice.isMeshDevice(list.first().deviceType)) {
            if (AppBleDevicesManager.getInstance().proxyMeshDevice == null) {
                withContext(Dispatchers.Main) {
                    showProxyMissingHint(activity)
                }
                return
            }
            if (list.any {
                    AppBleDevice.isMeshOffLine(
                        it.onLineState,
                        it.isMeshOnLine
                    )
                }) {
                withContext(Dispatchers.Main) {
                    showOfflineHint(activity)
                }
                return
            }
            // stop if a selected device already belongs to 7 or more groups
            val fullDevice =
                list.firstOrNull {
                    AppGroupDeviceManager.getGroupIdByMac(it.macAddress).size >= 7
                }
            if (fullDevice != null) {
                withContext(Dispatchers.Main) {
                    addFirstMeshDeviceToGroup(activity, fullDevice)
                }
                return
            }
        }

        // The same time value becomes the group id and the fake MAC, and it later keys the member
        // list in AppGroupDeviceManager. The device id comes from a second clock read, so it can
        // differ by a millisecond.
        val time = System.currentTimeMillis()
        device = AppBleDevice()
        device.deviceId = System.currentTimeMillis().toString()
        device.groupId = time
        device.macAddress = time.toString()
        device.deviceType = 2
        device.photoUrl = list[0].photoUrl
        // Null end points count as 0 when ranking, but the chosen row's own value is kept, so the
        // result is null if every end point is null.
        device.endPoint = list.maxByOrNull { it.endPoint ?: 0 }?.endPoint

        val proDuctName = list[0].proDuctName ?: ""
        val builder = StringBuilder()

        if (proDuctName.isNotEmpty()) {
            builder.append(proDuctName).append("_")
        }
        // The suffix is the last four digits of the time string; with product name Lamp and time
        // 1234567890123 the name is Lamp_Group_0123.
        device.deviceName = builder.append("Group_")
            .append(
                device.macAddress!!.substring(
                    device.macAddress!!.length - 4,
                    device.macAddress!!.length
                )
            ).toString()
        device.hasAuthentication = list[0].hasAuthentication
        device.label = list[0].label
        // Uses the manager's live record of the first device, falling back to off when that MAC is
        // not registered.
        device.switchOn =
            AppBleDevicesManager.getInstance().getDevice(list[0].macAddress!!)?.switchOn ?: false
        // A mesh group is treated as online from the start, since every member passed the offline
        // check above.
        if (AppBleDevice.isMeshDevice(list[0].deviceType)) {
            device.onLineState = DeviceStatus.Online.status
            device.isMeshOnLine = true
        } else {
            device.onLineState = list[0].onLineState
        }
        device.productId = list[0].productId
        if (AppBleDevice.isMeshDevice(list[0].deviceType)) {
            val proxyMeshDevice = AppBleDevicesManager.getInstance().proxyMeshDevice
            // Devices without a unicast address are left out of the group request.
            val address = list.mapNotNull { it.unicastAddress }
            val group = BleManager.getInstance.createGroupOrAddSubDevice(
                proxyMeshDevice?.macAddress!!,
                device.deviceName ?: "",
                address
            )
            if (group == null) {
                withContext(Dispatchers.Main) {
                    onGroupCreationFailed(activity)
                }
                return
            }
            ULog.d(activity.TAG, "create mesh group address:${group?.address}")
            device.isMeshOnLine = list[0].isMeshOnLine
            device.unicastAddress = group?.address
        }

        AppBleDevicesManager.getInstance().addDevice(device)
        // The cast succeeds because filter builds an ArrayList.
        AppGroupDeviceManager.addGroupDevice(time, list as ArrayList<AppBleDevice>)

        // Runs before the loading state is dismissed, so the added device is handed back first.
        withContext(Dispatchers.Main) {
            onDeviceAdded(device, activity)
        }
        withContext(Dispatchers.Main) {
            onGroupAddFinished(activity)
        }
    }
}

/**
 * These wrappers give the tip and finish helpers names that match the steps in execute.
 */
private fun showGroupLimitHint(activity: DeviceManagerActivity) = ShowMaxDeviceTip(activity)()

private fun showProxyMissingHint(activity: DeviceManagerActivity) = ShowNotCreateMeshTip(activity)()

private fun showOfflineHint(activity: DeviceManagerActivity) = showOfflineDeviceTip(activity)

private fun addFirstMeshDeviceToGroup(activity: DeviceManagerActivity, device: AppBleDevice) =
    showMaxAddGroupTips(activity, device)

private fun onGroupCreationFailed(activity: DeviceManagerActivity) = showCreateGroupFail(activity)

private fun onDeviceAdded(device: AppBleDevice, activity: DeviceManagerActivity) =
    finishWithAddedDevice(activity, device)

private fun onGroupAddFinished(activity: DeviceManagerActivity) = dismissLoading(activity)
