/*
 * Builds the device list for the H5 page and returns it as JSON through the JS bridge callback.
 * Each device from AppBleDevicesManager becomes an H5DeviceItem that carries its room name. A
 * group device first takes its category, network type and member MAC from the first device in its
 * group. The items are wrapped with the current device and a "zh" or "en" language tag,
 * serialized, and passed to the callback on the main thread.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.AppGroupDeviceManager
import cn.com.cynoro.iot.light.ble.RoomManager
import cn.com.cynoro.iot.light.ble.h5.H5DeviceItem
import cn.com.cynoro.iot.light.ble.h5.H5DeviceList
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.JsonUtils
import cn.com.cynoro.iot.light.utils.PhoneUtils
import cn.com.cynoro.log.ULog

import com.github.lzyzsd.jsbridge.CallBackFunction

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LightControlPanelActivity.sendDeviceList(function: CallBackFunction?) {
    val list: List<H5DeviceItem> = AppBleDevicesManager.getInstance().getDeviceList().map { device ->
        ULog.d(TAG, "uagw_getDeviceList : $device")
        // This stays empty unless the device is a group that has at least one member.
        val macAddress = StringBuffer()
        //组设备取首个成员的品类、网络类型和MAC地址
        if (AppBleDevice.isGroupDevice(device.deviceType)) {
            val list = AppGroupDeviceManager.getGroupDeviceListByGroupId(device.groupId)
            if (list.isNotEmpty()) {
                // These lines assign to the device object itself, so the item built below reads
                // the first member's values.
                device.category = list[0].category
                device.networkType = list[0].networkType
                list.firstOrNull()?.macAddress?.let {
                    macAddress.append(it)
                }
            }
        }
        //获取房间
        val room: RoomBean? = RoomManager.getRoomById(device.roomId)
        H5DeviceItem(
            deviceId = device.deviceId,
            name = device.deviceName,
            roomName = room?.roomName,
            macAddress = device.macAddress,
            category = device.category,
            metadata = device.metadata,
            photoUrl = device.photoUrl,
            networkType = device.networkType,
            deviceType = device.productDeviceType,
            unicastAddress = device.unicastAddress,
            isGroup = AppBleDevice.isGroupDevice(device.deviceType),
            groupMemberMacAddr = macAddress.toString(),
            productId = device.productId,
            endPoint = device.endPoint
        )
    }.toMutableList()
    val json: String =
        JsonUtils.toJson(
            H5DeviceList(
                list = list,
                selectMac = AppBleDevicesManager.getInstance().currentDevice,
                language = if (PhoneUtils.isChineseLang()) "zh" else "en"
            )
        )
    ULog.d("cur device List: $json")
    // The callback runs on the main thread. If function is null, the JSON is built but not
    // delivered.
    withContext(Dispatchers.Main) {
        function?.onCallBack(json)
    }
}
