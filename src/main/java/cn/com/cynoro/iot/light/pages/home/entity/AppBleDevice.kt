/*
 * Holds one device record for the home page, with its identity, online, linkage, mesh, room and
 * product data, and static helpers that classify a device from raw field values. Fields marked
 * @Transient are skipped by Java serialization, so screen-only state such as download progress,
 * checkbox, animation, rooms and the Bluetooth handle is lost when an instance is serialized. The
 * helpers take nullable arguments so callers can pass fields straight in. A null argument counts
 * as no match, except in the offline check, where null means offline.
 */
package cn.com.cynoro.iot.light.pages.home.entity

import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.networkconfig.bean.ExtBluetoothDevice
import java.io.Serializable

data class AppBleDevice(
        var deviceId: String? = null,
        var deviceIcon: String? = null,
        var deviceName: String? = null,
        var onLineState: Int = 0,
        var macAddress: String? = null,
        var productId: String? = null,
        var proDuctName: String? = null,
        var photoUrl: String? = "",
        var label: String? = "",
        var deviceType: Int = 0,
        var hasAuthentication: Boolean = false,
        var groupId: Long = 0,
        var linkageGroupId: Long = 0,
        var linkageMac: String? = "",
        var linkageState: Int = 0,
        var isLinkageSubDevice: Boolean = false,
        var isLinkageSubDeviceBind: Boolean? = false,
        var metadata: Map<String, Any>? = mutableMapOf(),
        var checkMetadata: Int = 0,
        var deviceBleType: Int? = 0,
        var roomId: Int = 0,
        var unicastAddress: Int? = null,
        var switchOn: Boolean? = false,
        var isMeshOnLine: Boolean = false,
        var unBindDevice:Boolean = false,
        var networkType: String? = null,
        var enableIdentify: Int? = null,
        var endPoint:Int ?= null,
        @Transient
        var bluetoothDevice: ExtBluetoothDevice? = null,
        @Transient
        var downloadState: Int = 0,
        @Transient
        var downloadProgress: Int = 0,
        @Transient
        var isManualOperation: Boolean = false,
        @Transient
        var isDeleteChecked: Boolean = false,
        @Transient
        var isPlayAnimation: Boolean = false,
        @Transient
        var meshDeviceIsActivityStatus: Boolean? = null,
        @Transient
        var checkRoomIndex: Int? = -1,
        @Transient
        var rooms: List<RoomBean>? = null,
        @Transient
        var ctrlDeviceFlag: Int = 0,
        @Transient
        var roomName: String? = null,
        @Transient
        var deviceModel: ArrayList<DeviceModelBean>? = null,
        @Transient
        var isEditorScene: Boolean? = false,
        @Transient
        var powerState: Boolean? = null,
        @Transient
        var isManualDisconnect: Boolean? = false,
        var productDeviceType: String? = "",
        var category: Int? = null,
) : Serializable {

    // enableIdentify and endPoint are left out of the string form
    override fun toString(): String {
        // The string includes the full metadata map and rooms list, so its length grows with them.
        return "AppBleDevice(deviceId=$deviceId, deviceIcon=$deviceIcon, deviceName=$deviceName" +
                ", onLineState=$onLineState, macAddress=$macAddress, productId=$productId" +
                ", proDuctName=$proDuctName, photoUrl=$photoUrl, label=$label, deviceType=$deviceType" +
                ", hasAuthentication=$hasAuthentication, groupId=$groupId, linkageGroupId=$linkageGroupId" +
                ", linkageMac=$linkageMac, linkageState=$linkageState, isLinkageSubDevice=$isLinkageSubDevice" +
                ", isLinkageSubDeviceBind=$isLinkageSubDeviceBind, metadata=$metadata, checkMetadata=$checkMetadata" +
                ", deviceBleType=$deviceBleType, roomId=$roomId, unicastAddress=$unicastAddress, switchOn=$switchOn" +
                ", isMeshOnLine=$isMeshOnLine, unBindDevice=$unBindDevice, networkType=$networkType" +
                ", bluetoothDevice=$bluetoothDevice, downloadState=$downloadState, downloadProgress=$downloadProgress" +
                ", isManualOperation=$isManualOperation, isDeleteChecked=$isDeleteChecked" +
                ", isPlayAnimation=$isPlayAnimation, meshDeviceIsActivityStatus=$meshDeviceIsActivityStatus" +
                ", checkRoomIndex=$checkRoomIndex, rooms=$rooms, ctrlDeviceFlag=$ctrlDeviceFlag" +
                ", roomName=$roomName, deviceModel=$deviceModel, isEditorScene=$isEditorScene" +
                ", powerState=$powerState, isManualDisconnect=$isManualDisconnect" +
                ", productDeviceType=$productDeviceType, category=$category)"
    }

    companion object {
        const val TYPE_0 = 0 //实体设备
        const val TYPE_1 = 1 //虚拟设备
        const val TYPE_2 = 2 //群组设备
        const val TYPE_3 = 3 //sigmesh设备
        // Names the control panel's permission check uses: Bluetooth mesh is the sig mesh type; the app has no
        // Wi-Fi device types, so those two names match no device.
        const val TYPE_BLUETOOTH_MESH = TYPE_3
        const val TYPE_BLUETOOTH_WIFI = -1
        const val TYPE_WIFI = -2

        const val LINKAGE_STATE_0 = 0
        const val LINKAGE_STATE_1 = 1

        const val ONLINE_STATE_0 = 0 //离线
        const val ONLINE_STATE_1 = 1 //在线

        const val DEVICE_BLE_TYPE_0 = 0
        const val DEVICE_BLE_TYPE_1 = 1

        const val CTRL_DEVICE_FLAG_0 = 0
        const val CTRL_DEVICE_FLAG_1 = 1
        const val CTRL_DEVICE_FLAG_2 = 2

        const val CHECK_METADATA_0 = 0 //未检查
        const val CHECK_METADATA_1 = 1 //已检查

        const val DOWNLOAD_STATE_0 = 0
        const val DOWNLOAD_STATE_1 = 1
        const val DOWNLOAD_STATE_2 = 2
        const val DOWNLOAD_STATE_3 = 3
        const val DOWNLOAD_STATE_4 = 4
        const val DOWNLOAD_STATE_5 = 5
        const val DOWNLOAD_STATE_6 = 6

        private const val LABEL_CURTAIN = "curtain"
        private const val LABEL_LIGHT = "light"

        //判断是否群组设备
        fun isGroupDevice(deviceType: Int?): Boolean {
            // Only the exact value 2 matches: null gives false.
            return deviceType != null && deviceType == TYPE_2
        }

        //判断是否物理设备
        fun isPhysicalDevice(deviceType: Int?): Boolean {
            // True for 0 or 3 only, so virtual (1), group (2) and null all give false.
            return (deviceType != null && deviceType == TYPE_0) || (deviceType != null&& deviceType == TYPE_3)
        }

        //判断设备是否离线
        fun isDeviceOffLine(onLineState: Int?): Boolean {
            // && binds tighter than ||, so this reads as (non-null and 0) or null. A null state
            // counts as offline. A value such as 5 is neither offline here nor online in
            // isDeviceOnLine, which needs exactly 1.
            return onLineState != null && onLineState == ONLINE_STATE_0 || onLineState == null
        }

        //判断设备是否在线
        fun isDeviceOnLine(onLineState: Int?): Boolean {
            return onLineState != null && onLineState == ONLINE_STATE_1
        }

        //判断是否是sig mesh device
        fun isMeshDevice(deviceType: Int?): Boolean {
            return (deviceType != null && deviceType == TYPE_3)
        }

        //判断是否是虚拟设备
        fun isVirtualDevice(deviceType: Int?): Boolean {
            return (deviceType != null && deviceType == TYPE_1)
        }

        //是否是mesh设备的离线
        fun isMeshOffLine(onLineState: Int?, isMeshOnLine: Boolean?): Boolean {
            // The comparison with false means a null mesh flag never counts as mesh-offline. For
            // example, state 0 with flag false gives true, but state 0 with flag null gives false.
            return isDeviceOffLine(onLineState) && isMeshOnLine == false
        }

        //判断是否是网关
        fun isMeshGateWay(deviceType: Int?, productDeviceType: String?): Boolean {
            // Kotlin's nullable String.equals returns false for a null product type, and the match
            // is case-sensitive. Type 3 with "Gateway" is therefore not a gateway.
            return ((deviceType != null && deviceType == TYPE_3)
                    && productDeviceType.equals("gateway"))
        }

        //判断是否是窗帘
        fun isCurtain(label: String?): Boolean {
            // A null label gives false, and the match is exact and case-sensitive against the
            // private constant.
            return label.equals(LABEL_CURTAIN)
        }

        //判断是否是mesh响应
        fun isMeshReply(byteArray: ByteArray): Boolean {
            // The array must hold at least three bytes, because copyOfRange throws on a shorter
            // one. Only the first three bytes are compared with the fixed header, so any longer
            // payload after them is ignored.
            return byteArray.copyOfRange(0, 3)
                    .contentEquals(byteArrayOf(0xD3.toByte(), 0xA5.toByte(), 0x0A.toByte()))
        }

        //判断是否是mesh灯设备
        fun isMeshLight(deviceType: Int?, label: String?): Boolean {
            // Needs type 3 and a label exactly equal to "light". A mesh device whose label is null
            // or in another case does not match.
            return isMeshDevice(deviceType) && (LABEL_LIGHT == label)
        }

    }

}
