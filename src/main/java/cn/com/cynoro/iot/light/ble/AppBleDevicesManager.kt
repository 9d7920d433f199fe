/*
 * Keeps the app's saved BLE device list in memory, backed by a list stored under the "device_list"
 * key through SPUtils, plus an in-memory map of the latest reported light attributes for each MAC.
 * getDeviceList loads the stored list on first use and resets per-session fields. Most mutators
 * edit that in-memory list and then write the whole list back. Lookups scan the list by MAC, group
 * id, linkage group, product id or device type. removeCache drops the in-memory list, so the next
 * getDeviceList reloads it from storage. The companion object hands out one shared instance.
 */
package cn.com.cynoro.iot.light.ble

import android.text.TextUtils

import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.ble.h5.CustomSceneInfo
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.HexUtils
import cn.com.cynoro.iot.light.utils.SPUtils
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.manager.BleManager

import com.google.gson.reflect.TypeToken

import java.math.BigInteger

class AppBleDevicesManager {
    private val TAG = javaClass.name
    /**
     * Keyed by MAC and held only in memory; it is filled by updateDeviceStatusInfo and never
     * written to SPUtils.
     */
    private val deviceStatusMap = mutableMapOf<String, DeviceAttrStatusInfo>()
    /**
     * Null means the list has not been loaded yet, or removeCache was called; getDeviceList fills
     * it lazily.
     */
    private var mDeviceList: MutableList<AppBleDevice>? = null

    /**
     * 当前正在连接控制的设备
     */
    private var currentDeviceMac: String? = null

    /**
     * 获取当前正在连接控制的设备
     */
    fun getCurrentDevice(): String {
        // Derived from currentBleItemBean, so callers get an empty string rather than null when no
        // device is selected.
        return currentBleItemBean?.macAddress ?: ""
    }

    /**
     * 当前操作的设备item
     */
    var currentBleItemBean: AppBleDevice? = null

    /**
     * 设备列表是否包含该设备
     */
    fun containsDevice(mac: String): Boolean {
        // Goes through getDeviceList, so the first call may trigger loading from storage.
        return getDeviceList().find { it.macAddress == mac } != null
    }

    /**
     * 获取设备列表
     */
    fun getDeviceList(isSetVirtualDefaultOpenSwitch: Boolean = false): MutableList<AppBleDevice> {
        // Loading happens only when the list is null, so isSetVirtualDefaultOpenSwitch only has an
        // effect on that loading call and is ignored afterwards.
        if (mDeviceList == null) {
            val type = object : TypeToken<List<AppBleDevice>>() {}.type
            // The stored list becomes the working list, so later edits through this manager change
            // these same objects.
            mDeviceList = cacheDeviceList
            mDeviceList?.forEach {
                // 虚拟设备按需默认打开开关，其余设备开关状态置空
                it.switchOn = if (it.deviceType == 1 && isSetVirtualDefaultOpenSwitch) {
                    true
                } else {
                    null
                }
                // Every loaded device starts offline and not mesh-online; updateDeviceConnectState
                // sets online later at runtime.
                it.onLineState = DeviceStatus.Offline.status
                it.isMeshOnLine = false

                // Room names are looked up again from RoomManager, and become null when no room
                // matches the id.
                if (!RoomBean.isAllDeviceRoom(it.roomId)) {
                    it.roomName = RoomManager.getRoomById(it.roomId)?.roomName
                }
            }
        }
        if (mDeviceList == null) {
            mDeviceList = ArrayList()
        }
        return mDeviceList as MutableList<AppBleDevice>
    }

    val cacheDeviceList: MutableList<AppBleDevice>
        get() {
            // Reads storage directly and never touches mDeviceList, so its callers see the stored
            // data rather than unsaved in-memory edits; it falls back to an empty list when
            // nothing is stored.
            val type = object : TypeToken<MutableList<AppBleDevice>>() {}.type
            return SPUtils.readObject("device_list", type)
                    ?: ArrayList<AppBleDevice>()
        }

    /**
     * Clears the delete-check flag on every loaded device; unlike getDeviceList, it returns null
     * when the list was never loaded.
     */
    fun getLocalDataAndNoCheckDeleted(): MutableList<AppBleDevice>? {
        mDeviceList?.forEach {
            it.isDeleteChecked = false
        }
        return mDeviceList
    }

    /**
     * 获取未认证的物理设备
     */
    fun getRealDeviceListNoAuthentication(): List<AppBleDevice> {
        // Uses the stored list, not mDeviceList, and keeps physical devices that are not yet
        // authenticated.
        val deviceList = cacheDeviceList
        return ArrayList<AppBleDevice>().apply {
            deviceList.filter {
                AppBleDevice.isPhysicalDevice(it.deviceType) && !it.hasAuthentication
            }.apply {
                addAll(this)
            }
        }
    }

    /**
     * 获取指定产品ID且不在给定列表中的物理设备
     */
    fun getRealDeviceList(productId: String, list: MutableList<AppBleDevice>): List<AppBleDevice> {
        // Does not trigger a load and returns an empty list when nothing is loaded. Example:
        // productId "A", with list holding MAC X, and devices X(A), Y(A), Z(B) gives only Y.
        return mDeviceList?.let { devices ->
            ArrayList<AppBleDevice>().apply {
                devices.filter {
                    AppBleDevice.isPhysicalDevice(it.deviceType) && list.none { dev ->
                        dev.macAddress.equals(it.macAddress)
                    } && productId == it.productId
                }.apply {
                    addAll(this)
                }
            }
        } ?: ArrayList()
    }

    /**
     * A new list holding the loaded physical devices; it is empty when the list is not loaded.
     */
    val realDeviceList: List<AppBleDevice>
        get() = mDeviceList?.let { list ->
            ArrayList<AppBleDevice>().apply {
                list.filter {
                    AppBleDevice.isPhysicalDevice(it.deviceType)
                }.apply {
                    addAll(this)
                }
            }
        } ?: ArrayList()

    fun getRealDeviceList(productId: String): MutableList<AppBleDevice> {
        return mDeviceList?.let { list ->
            ArrayList<AppBleDevice>().apply {
                list.filter {
                    AppBleDevice.isPhysicalDevice(it.deviceType) && it.productId.equals(productId)
                }.apply {
                    addAll(this)
                }
            }
        } ?: ArrayList()
    }

    /**
     * 根据MAC获取设备
     */
    fun getDevice(mac: String): AppBleDevice? {
        // Returns the first device with that MAC, or null when none matches.
        var device: AppBleDevice? = null
        for (item in getDeviceList()) {
            if (item.macAddress == mac) {
                device = item
                break
            }
        }
        return device
    }

    /**
     * Only the first device with the group id is returned, even if several share it.
     */
    fun getDeviceByGroupId(groupId: Long): AppBleDevice? {
        var device: AppBleDevice? = null
        for (item in getDeviceList()) {
            if (item.groupId == groupId) {
                device = item
                break
            }
        }
        return device
    }

    fun getDeviceByLinkageGroupId(linkageGroupId: Long): List<AppBleDevice> {
        return getDeviceList().filter { it.linkageGroupId == linkageGroupId }
    }

    /**
     * 根据设备型号获取虚拟设备
     */
    fun getVirtualDevice(productId: String): AppBleDevice? {
        // deviceType 1 is the virtual type, matching the default-switch rule in getDeviceList.
        var device: AppBleDevice? = null
        for (item in getDeviceList()) {
            if (item.productId == productId && item.deviceType == 1) {
                device = item
                break
            }
        }
        return device
    }

    /**
     * 设备是否在线
     */
    fun isDeviceOnline(mac: String): Boolean {
        val device = getDevice(mac)
        // False for an unknown MAC, and so also when getCurrentDevice returns an empty string.
        return device != null && device.onLineState == DeviceStatus.Online.status
    }

    /**
     * 当前连接的设备是否在线
     */
    fun isCurDeviceOnline(): Boolean {
        return isDeviceOnline(getCurrentDevice())
    }

    /**
     * 获取设备状态
     */
    fun getDeviceStatusInfo(mac: String): DeviceAttrStatusInfo? {
        return if (!deviceStatusMap.containsKey(mac)) {
            null
        } else deviceStatusMap[mac]
    }

    /**
     * 更新设备状态
     */
    fun updateDeviceStatusInfo(mac: String, deviceInfo: DeviceAttrStatusInfo) {
        deviceStatusMap[mac] = deviceInfo
    }

    /**
     * Merges one attribute report into the stored status for the MAC, creating a new status object
     * when none exists yet.
     */
    fun updateDeviceStatusInfo(mac: String, reportResult: DeviceReportResult) {
        var deviceInfo: DeviceAttrStatusInfo? = getDeviceStatusInfo(mac)
        if (deviceInfo == null) {
            deviceInfo = DeviceAttrStatusInfo()
        }
        DebugLog.d("leeee", "当前的设备状态——————————: $deviceInfo")
        // Timer create and delete reports are matched case-insensitively and return early, so the
        // status map is left unchanged.
        if (reportResult.attr.attrName.contains("CreateTimerAction", true) || reportResult.attr.attrName.contains("DeleteTimerAction", true)) {
            return
        }
        when (reportResult.attr) {
            // BigInteger reads the bytes as signed big-endian two's complement: [0x01] gives 1,
            // while [0xFF] gives -1.
            BleLightModelAttr.Power -> deviceInfo.power = BigInteger(reportResult.value).toInt()
            BleLightModelAttr.Brightness -> deviceInfo.brightness = BigInteger(reportResult.value).toInt()
            BleLightModelAttr.SceneMode -> {
                deviceInfo.scene = BigInteger(reportResult.value).toInt()
            }
            // Turns the bytes into hex, pads it to six characters with patchHexString, then adds
            // the "#" prefix.
            BleLightModelAttr.RgbColor -> deviceInfo.color = "#" + HexUtils.patchHexString(HexUtils.byte2hex(reportResult.value), 6)
            BleLightModelAttr.Speed -> {
                // Only the first byte counts, masked to the unsigned range 0..255; 0xC8 gives 200
                // rather than -56.
                deviceInfo.speed = reportResult.value[0].toInt() and 255
                DebugLog.d("leeee", "设置当前速度: ${deviceInfo.speed}")
            }
            BleLightModelAttr.CustomerData -> {
                //添加自定义场景
                val read = SPUtils.readObject(mac, CustomSceneInfo::class.java)
                deviceInfo.scene = -1
                deviceInfo.customScene = read
                DebugLog.d("leeee", "添加自定义场景：当前的内容$deviceInfo--：字符串$read-----------")
            }
            BleLightModelAttr.DeleteCustomer -> {

                //删除自定义场景
                deviceInfo.customScene = null
                DebugLog.d("leeee", "删除自定义场景：当前的内容$deviceInfo-------------")
            }
            else -> {
            }
        }

        DebugLog.d("leeee", "设置之后的设备状态——————————: $deviceInfo")
        // The entry is stored even for unmatched attributes, so the first report of any kind
        // creates a map entry.
        deviceStatusMap[mac] = deviceInfo
    }

    /**
     * 添加设备
     */
    fun addDevice(device: AppBleDevice) {
        // 已存在的设备不重复添加；无MAC的虚拟设备同一产品只保留一个
        if (device.macAddress == null || getDevice(device.macAddress!!) != null) {
            // Reached only when the MAC is null or already saved. A saved non-empty MAC always
            // returns here. A null MAC proceeds only for a type-1 device whose product has no
            // virtual device yet. A null productId throws here.
            if (getVirtualDevice(device.productId!!) != null || !TextUtils.isEmpty(device.macAddress) || device.deviceType != 1) {
                return
            }
        }
        if (!RoomBean.isAllDeviceRoom(device.roomId)) {
            device.roomName = RoomManager.getRoomById(device.roomId)?.roomName
        }
        // New devices go to the front, which makes them first in scans such as getProxyMeshDevice;
        // the whole list is then saved.
        getDeviceList().add(0, device)
        SPUtils.saveObject("device_list", getDeviceList())
    }

    /**
     * 更新设备
     */
    fun updateDevice(device: AppBleDevice) {
        // Replaces the entry with the same MAC. It keeps the old bluetoothDevice, and keeps the
        // old label when the new label is null or empty.
        for ((index, item) in getDeviceList().withIndex()) {
            if (item.macAddress == device.macAddress) {
                // 有改变App状态，改变蓝牙的状态不能被覆盖
                if (null != item.bluetoothDevice) {
                    device.bluetoothDevice = item.bluetoothDevice
                }
                if (device.label.isNullOrEmpty()) {
                    item.label?.let {
                        device.label = it
                    }
                }
                if (!RoomBean.isAllDeviceRoom(device.roomId)) {
                    device.roomName = RoomManager.getRoomById(device.roomId)?.roomName
                }
                getDeviceList()[index] = device
                break
            }
        }
        // Saves even when no MAC matched, in which case the list is stored unchanged.
        SPUtils.saveObject("device_list", mDeviceList)
    }

    fun updateDeviceConnectState(mac: String, isOnline: Boolean) {
        for (item in getDeviceList()) {
            if (item.macAddress == mac) {
                // Every entry with the MAC is updated and saved, but getDeviceList resets devices
                // to offline on the next load.
                item.onLineState = (if (isOnline) DeviceStatus.Online else DeviceStatus.Offline).status
            }
        }
        SPUtils.saveObject("device_list", getDeviceList())
    }

    fun updateDeviceName(mac: String, name: String) {
        for (item in getDeviceList()) {
            if (item.macAddress == mac) {
                item.deviceName = name
            }
        }
        SPUtils.saveObject("device_list", getDeviceList())
    }

    /**
     * 删除设备
     */
    fun removeDevice(mac: String, disconnect: Boolean, productId: String? = null) {
        // The disconnect is requested before the MAC is checked, so it also runs for an empty MAC.
        if (disconnect) {
            ULog.d(TAG, "删除设备->断开设备连接：$mac")
            BleManager.getInstance.disconnectBleDevice(mac)
        }
        // An empty MAC means a virtual device, which is removed by productId; with no productId,
        // nothing is removed.
        if (TextUtils.isEmpty(mac)) {
            if (!TextUtils.isEmpty(productId)) {
                val device = getVirtualDevice(productId!!)
                if (device != null) {
                    getDeviceList().remove(device)
                    SPUtils.saveObject("device_list", getDeviceList())
                }
            }
            return
        }
        val device = getDevice(mac) ?: return
        getDeviceList().remove(device)
        SPUtils.saveObject("device_list", getDeviceList())
    }

    /**
     * 更新设备列表
     */
    fun updateList(data: MutableList<AppBleDevice>) {
        // When the list is not loaded, only storage is updated. Otherwise the same list object is
        // refilled, so callers holding it see the new data.
        mDeviceList?.clear()
        mDeviceList?.addAll(data)
        SPUtils.saveObject("device_list", data)
    }

    //删除群组的时候，把设备列表相关的群组也删除
    fun removeDeviceByGroupId(groupId: Long) {
        // Removes only the first device with the group id, then saves.
        getDeviceByGroupId(groupId)?.let { item ->
            mDeviceList?.remove(item)
            SPUtils.saveObject("device_list", mDeviceList)
        }
    }

    //修改群组的的时候，把设备列表响的群组名称同步
    fun updateGroupDeviceName(groupId: Long, newName: String) {
        mDeviceList?.forEach {
            if (it.groupId == groupId) {
                it.deviceName = newName
                // Saves once for each matching device, inside the loop.
                SPUtils.saveObject("device_list", mDeviceList)
            }
        }
    }

    fun removeCache() {
        // The next getDeviceList reloads from storage and resets switch and online state;
        // deviceStatusMap and currentBleItemBean are kept.
        mDeviceList = null
    }

    /**
     * Returns the first online mesh device in list order, or null when none is online.
     */
    fun getProxyMeshDevice(): AppBleDevice? {
        for (item in getDeviceList()) {
            if (AppBleDevice.isMeshDevice(item.deviceType) && AppBleDevice.isDeviceOnLine(item.onLineState)) {
                return item
            }
        }
        return null
    }

    /**
     * These properties use explicit JvmName getters, because the default getter names would clash
     * on the JVM with the getX methods of the same name.
     */
    val proxyMeshDevice: AppBleDevice?
        @JvmName("proxyMeshDeviceProperty") get() = getProxyMeshDevice()

    val proxyMeshDevices: List<AppBleDevice>
        @JvmName("proxyMeshDevicesProperty") get() = getProxyMeshDevices()

    val currentDevice: String
        @JvmName("currentDeviceProperty") get() = getCurrentDevice()

    val realDeviceListNoAuthentication: List<AppBleDevice>
        @JvmName("realDeviceListNoAuthenticationProperty") get() = getRealDeviceListNoAuthentication()

    /**
     * The saved device with this MAC and product, or null.
     */
    fun getDeviceByProductId(mac: String, productId: String): AppBleDevice? =
        getDeviceList().firstOrNull { it.macAddress == mac && it.productId == productId }

    /**
     * Collects all online mesh devices in list order; it loads the list first if needed.
     */
    fun getProxyMeshDevices(): List<AppBleDevice> {
        val list = mutableListOf<AppBleDevice>()
        getDeviceList().forEach {
            if (AppBleDevice.isMeshDevice(it.deviceType) && AppBleDevice.isDeviceOnLine(it.onLineState)) {
                list.add(it)
            }
        }
        return list
    }

    companion object {
        @Volatile
        private var sInstance: AppBleDevicesManager? = null

        @get:JvmName("instance")
        val instance: AppBleDevicesManager
            get() = getInstance()

        /**
         * Double-checked locking: the volatile field plus the second null check inside the lock
         * make concurrent first calls create only one instance.
         */
        fun getInstance(): AppBleDevicesManager {
            if (sInstance == null) {
                synchronized(this) {
                    if (sInstance == null) {
                        sInstance = AppBleDevicesManager()
                    }
                }
            }
            return sInstance!!
        }
    }

    /**
     * Renames only loaded devices in that room and does not save, so storage keeps the old name
     * until another method saves the list.
     */
    fun updateDeviceRoomName(roomBean: RoomBean) {
        mDeviceList?.filter { it.roomId == roomBean.id }?.forEach {
            it.roomName = roomBean.roomName
        }
    }
}
