/*
 * Marks a connected device online and updates its related group entries. Run is a suspend function
 * that first updates the matched device and notifies the fragment on the main dispatcher. It then
 * walks every known device and, for each group id linked to the connected mac, sets that mac
 * online through AppGroupDeviceManager. It also copies the switch state to one matching non-mesh
 * device per group. Any exception ends the pass and is only printed, so updates made before it
 * stay in place.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.AppGroupDeviceManager
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * device connect callback
 */
internal class DeviceConnectedHandler(
    private val mac: String,
    private val fragment: DeviceFragment,
) {

    suspend fun run() {
        try {
            val connectDevice = AppBleDevicesManager.instance.getDeviceList()
                .firstOrNull { it.macAddress == mac }
            // When a proxyMeshDevice is set and the matched device passes isMeshDevice, the method
            // returns at once. Neither the device nor any group entry is updated. A null match
            // gives isMeshDevice a null type.
            if (AppBleDevicesManager.instance.proxyMeshDevice != null && AppBleDevice.isMeshDevice(connectDevice?.deviceType)) {
                return
            }
            if (connectDevice !== null) {
                if (connectDevice.macAddress == mac) {
                    connectDevice.isManualDisconnect = false
                    connectDevice.onLineState = DeviceStatus.Online.status
                    if (AppBleDevice.isMeshDevice(connectDevice.deviceType)) {
                        //重置isMeshOnLine为false
                        connectDevice.isMeshOnLine = false
                    }
                    // State fields are set before the switch to Main, so onDeviceConnected sees
                    // the updated online state.
                    withContext(Dispatchers.Main) {
                        onDeviceConnected(fragment, mac, connectDevice)
                    }
                }
            }
            /**
             * 将物理灯下挂载的组中的所有设备更改为在线状态
             */
            val deviceList = AppBleDevicesManager.instance.getDeviceList()
            for (device in deviceList) {
                val macAddress = device.macAddress
                // This flag is set on every device in the list, including the connected one,
                // before the skip below.
                device.isManualOperation = true
                if (macAddress == mac) {
                    continue
                }
                /**
                 * 普通物理灯关联的组设备中mesh设备第一位绑定，非mesh灯关联的组中第一位为非mesh，则直接跳过，否则更改状态
                 */
                if (device.deviceType == 1 && !AppBleDevice.isMeshDevice(device.deviceType)) {
                    // If the group list is empty, firstOrNull yields null and isMeshDevice
                    // receives a null type.
                    val groupDeviceList =
                        AppGroupDeviceManager.getGroupDeviceListByGroupId(device.groupId)
                    val groupBindDevice = groupDeviceList.firstOrNull()
                    if (!AppBleDevice.isMeshDevice(groupBindDevice?.deviceType)) {
                        continue
                    }
                }
                /**
                 * 更改组维度数据，组到灯的一对多时会出现这种情况
                 */
                val groupIdList = AppGroupDeviceManager.getGroupIdByMac(mac)
                for (groupId in groupIdList) {
                    val groupDeviceList =
                        AppGroupDeviceManager.getGroupDeviceListByGroupId(groupId.toLong())
                    val groupBindDevice = groupDeviceList.firstOrNull()
                    if (AppBleDevice.isMeshDevice(groupBindDevice?.deviceType)) {
                        for (groups in groupDeviceList) {
                            if (AppBleDevice.isMeshOffLine(
                                    groups.onLineState,
                                    groups.isMeshOnLine,
                                )
                            ) {
                                break
                            }
                        }
                    }
                    // This runs for every linked group, whatever the first device's type, and
                    // marks only the connected mac online in that group.
                    AppGroupDeviceManager.updateGroupDeviceStatus(
                        groupId,
                        mac,
                        DeviceStatus.Online.status
                    )
                    /**
                     * 非Mesh灯有可能被多个组绑定，需要把绑定的组中的非mesh灯全部找出并更改状态，而mesh灯则不需要
                     */
                    if (!AppBleDevice.isMeshDevice(groupBindDevice?.deviceType)) {
                        // Devices match the group by string form, so a groupId of "12" matches a
                        // dev.groupId of 12.
                        for (dev in AppBleDevicesManager.instance.getDeviceList()) {
                            if (dev.groupId.toString() == groupId) {
                                val group = AppGroupDeviceManager.getGroupDeviceListByGroupId(
                                    dev.groupId
                                ).firstOrNull()
                                if (!AppBleDevice.isMeshDevice(group?.deviceType)) {
                                    dev.onLineState = DeviceStatus.Online.status
                                    // The switch state is copied from the group's first device. A
                                    // null first device yields null.
                                    dev.switchOn = groupBindDevice?.switchOn
                                    withContext(Dispatchers.Main) {
                                        onSubDeviceConnected(
                                            groupBindDevice,
                                            dev,
                                            fragment,
                                        )
                                    }
                                    // Only the first matching device per group is updated and
                                    // reported.
                                    break
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
