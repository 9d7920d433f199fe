/*
 * Builds a JSON status payload for the device held in LightControlPanelActivity.mDevice and
 * returns it to the H5 page through the bridge callback, choosing its shape by device type.
 * Virtual and group devices get mac, deviceId, optional metadata and one switch attribute taken
 * from the intent extra. Standard BLE devices get cached attrs, and mesh devices also get an
 * online status and productId and may start a status query through a proxy. Other physical devices
 * fall back to dataStatus. JSON is built in the caller's coroutine context, and every callback
 * switches to Dispatchers.Main; the parsed metadata also overwrites mDevice.metadata.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import android.text.TextUtils
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.AppGroupDeviceManager
import cn.com.cynoro.iot.light.ble.DeviceAttrStatusInfo
import cn.com.cynoro.iot.light.ble.h5.H5DeviceStatus
import cn.com.cynoro.iot.light.manager.StandardBleControlDataManager
import cn.com.cynoro.iot.light.network.DataTypeAdapter
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.utils.JsonUtils
import cn.com.cynoro.iot.light.utils.ToastUtils
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.utils.GsonUtils
import cn.com.cynoro.networkconfig.manager.BleManager
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 按设备类型组装设备信息，并通过 [function] 回调给 H5
 */
class LightControlPanelGetDeviceStatusHandler(
    private val activity: LightControlPanelActivity,
    private val function: CallBackFunction,
    private val data: String
) {
    /**
     * Virtual and group types are checked before physical ones; if the type matches neither, run
     * returns without calling function.
     */
    suspend fun run() {

        if (AppBleDevice.isVirtualDevice(activity.mDevice?.deviceType) ||
            AppBleDevice.isGroupDevice(
                activity.mDevice?.deviceType
            )
        ) {
            val json = JSONObject()
            // mac and deviceId are added only when non-null, so absent values leave their keys out
            // of the payload.
            if (activity.mDevice?.macAddress != null) {
                json.put("mac", activity.mDevice?.macAddress)
            }
            if (activity.mDevice?.deviceId != null) {
                json.put("deviceId", activity.mDevice?.deviceId)
            }
            val subs = JSONObject()
            if (activity.mDevice?.unicastAddress != null) {
                if (AppBleDevice.isGroupDevice(activity.mDevice?.deviceType)) {
                    activity.mDevice?.let { device ->
                        val groupId = device.groupId
                        // Takes the first group member whose metadata string is non-empty; if
                        // there is none, str stays null.
                        val deviceByGroupID = AppGroupDeviceManager.getGroupDeviceListByGroupId(groupId)
                            .firstOrNull { (it.metadata != null && it.metadata!!.isNotEmpty()) }
                        val str = deviceByGroupID?.metadata
                        try {
                            // Gson gets DataTypeAdapter registered for the MutableMap<String,
                            // String> type and parses the formatted string into a
                            // MutableMap<String, Any>.
                            val deviceMetadata: MutableMap<String, Any> = GsonBuilder()
                                .registerTypeAdapter(object : TypeToken<MutableMap<String, String>>() {}.type, DataTypeAdapter())
                                .create().fromJson(
                                    GsonUtils.formatString(str),
                                    object : TypeToken<MutableMap<String, Any>>() {}.type
                                )
                            //更新设备的metadata信息
                            activity.mDevice?.metadata = deviceMetadata
                            json.put("metadata", JSONObject(deviceMetadata))
                        } catch (e: Exception) {
                            // On a parse failure the payload has no metadata key and
                            // mDevice.metadata keeps its old value.
                            e.printStackTrace()
                        }
                    }
                }
                // The switch state is the "extra_isswitchchecked" intent extra as 1 or 0; with a
                // unicast address it goes under key "1", otherwise under "power". For example, a
                // checked switch with a unicast address gives attrs {"1":1}.
                subs.put("1", if (activity.intent.getBooleanExtra("extra_isswitchchecked", false)) 1 else 0)
            } else {
                subs.put("power", if (activity.intent.getBooleanExtra("extra_isswitchchecked", false)) 1 else 0)
            }
            json.put("attrs", subs)
            withContext(Dispatchers.Main) {
                function.onCallBack(json.toString())
            }
        } else if (AppBleDevice.isPhysicalDevice(activity.mDevice?.deviceType)) {
            if (activity.isStandardBleDevice()) {
                // This branch needs mDevice and its macAddress to be non-null; the mac is the key
                // into the standard BLE data cache.
                val requireNotNull: String = activity.mDevice!!.macAddress!!
                val attrs = StandardBleControlDataManager.getData(requireNotNull)
                val json2 = JSONObject()
                json2.put("attrs", attrs)
                if (activity.mDevice?.macAddress != null) {
                    json2.put("mac", activity.mDevice?.macAddress)
                }
                if (activity.mDevice?.deviceId != null) {
                    json2.put("deviceId", activity.mDevice?.deviceId)
                }
                withContext(Dispatchers.Main) {
                    function.onCallBack(json2.toString())
                }
            } else if (AppBleDevice.isMeshDevice(activity.mDevice?.deviceType)) {
                this.meshDevice(this.activity, this.function)
            } else {
                withContext(Dispatchers.Main) {
                    ToastUtils.showShort(activity.getString(R.string.m_183_0es))
                }
                // After the toast, the request still gets a reply through dataStatus.
                dataStatus()
            }
        }
    }

    /**
     * Sends mesh payload fields mac, deviceId, metadata, attrs, status and productId, then updates
     * the activity's power state.
     */
    private suspend fun meshDevice(
        activity: LightControlPanelActivity, function: CallBackFunction
    ) {
        val json = JSONObject()
        json.put("mac", activity.mDevice?.macAddress!!)
        activity.mDevice?.deviceId?.let { json.put("deviceId", it) }
        val data = JSONObject().apply {
            // Unlike the group branch, the switch value here is a boolean, not 1 or 0.
            put("1", activity.intent.getBooleanExtra("extra_isswitchchecked", false))

        }
        // This parse is not wrapped in try, so malformed metadata throws out of run before any
        // callback.
        activity.mDevice?.metadata?.let {
            val deviceMetadata: MutableMap<String, Any> = GsonBuilder()
                .registerTypeAdapter(object : TypeToken<MutableMap<String, String>>() {}.type, DataTypeAdapter())
                .create().fromJson(
                    GsonUtils.formatString(it),
                    object : TypeToken<MutableMap<String, Any>>() {}.type
                )
            //更新设备的metadata信息
            activity.mDevice?.metadata = deviceMetadata
            val metadata = JSONObject(deviceMetadata)
            json.put("metadata", metadata)
            DebugLog.d(activity.TAG, "registerHandlers mesh metadata: $metadata")
        }

        val bleDevice = activity.mDevice

        // 非网关的 mesh 设备：通过代理设备查询设备状态
        if (bleDevice?.deviceType == 3 && !AppBleDevice.isMeshGateWay(
                bleDevice.deviceType, bleDevice.productDeviceType
            )
        ) {

            // With no proxy mesh device available, no status query is sent.
            val addr = AppBleDevicesManager.getInstance().getProxyMeshDevice()?.macAddress
            addr?.let { addrise ->
                if (!AppBleDevice.isMeshOffLine(
                        activity.mDevice?.onLineState, activity.mDevice?.isMeshOnLine
                    )
                ) {
                    // The timeout task is armed only while the device is considered online.
                    activity.setMeshTimeoutTask()
                }
                val address = activity.mDevice?.unicastAddress
                val intValue = address
                // isGw is true when the proxy is a device other than this one.
                val isGw = addrise != activity.mDevice?.macAddress
                BleManager.getInstance.getMeshDeviceStatus(addrise, intValue, isGw)
            }
        }

        json.put("attrs", data)
        // Online status reads the manager's current device by activity.mac, not the possibly stale
        // mDevice.
        val currentDevice = AppBleDevicesManager.getInstance().getDevice(activity.mac)
        // A gateway counts as alive if it is directly connected over BLE or is not mesh-offline;
        // other mesh devices count as alive only when they are not mesh-offline.
        val isAliveStatus: Boolean = if (AppBleDevice.isMeshGateWay(
                activity.mDevice?.deviceType, activity.mDevice?.productDeviceType
            )
        ) {
            BleManager.getInstance.isConnected(activity.mDevice?.macAddress!!) || AppBleDevice.isMeshOffLine(
                currentDevice?.onLineState, currentDevice?.isMeshOnLine
            ).not()
        } else {
            AppBleDevice.isMeshOffLine(
                currentDevice?.onLineState, currentDevice?.isMeshOnLine
            ).not()
        }
        json.put("status", isAliveStatus)
        json.put("productId", activity.mDevice!!.productId)

        withContext(Dispatchers.Main) {
            function.onCallBack(json.toString())
        }

        // The power state is applied after the H5 callback has been sent.
        activity.setMeshDevicePowerState(activity.mDevice!!)
    }

    /**
     * data 不为空时按其中的 mac 返回设备状态；否则返回当前设备的 mac 和 deviceId
     */
    private suspend fun dataStatus() {
        // Non-empty data: reply with the in-memory status for the mac it contains; a missing mac,
        // or one the manager does not hold, produces no callback.
        if (!TextUtils.isEmpty(data)) {
            var status: DeviceAttrStatusInfo?
            val mac: String? = JsonUtils.getJsonStringVal(data, "mac", "")
            if (!TextUtils.isEmpty(mac)) {
                //从内存中拿设备
                if (AppBleDevicesManager.getInstance().containsDevice(mac!!)) {
                    status = AppBleDevicesManager.getInstance().getDeviceStatusInfo(mac)
                    if (status != null) {
                        val deviceStatus = H5DeviceStatus(mac, status)
                        val deviceStatusStr = JsonUtils.toJson(deviceStatus)
                        ULog.d("设备状态: $deviceStatusStr")
                        withContext(Dispatchers.Main) {
                            function.onCallBack(deviceStatusStr)
                        }
                    } else {
                        //直接返回空状态
                        status = DeviceAttrStatusInfo(1, null, null, null)
                        val deviceStatus = H5DeviceStatus(mac, status)
                        val deviceStatusStr = JsonUtils.toJson(deviceStatus)
                        ULog.d("拿不到设备状态，返回: $deviceStatusStr")
                        withContext(Dispatchers.Main) {
                            function.onCallBack(deviceStatusStr)
                        }
                    }
                }
            }
        } else {
            // Empty data: reply with only the activity's mac and, when present, the deviceId.
            val json = JSONObject()
            json.put("mac", activity.mac)
            if (activity.mDevice?.deviceId != null) {
                json.put("deviceId", activity.mDevice?.deviceId)
            }
            withContext(Dispatchers.Main) {
                function.onCallBack(json.toString())
            }
        }
    }
}
