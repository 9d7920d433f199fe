/*
 * Turns a control request, a JSON string of property values for a light device or group, into
 * commands sent over BLE or a BLE mesh. controlDevice runs on a detached coroutine and first posts
 * a GroupDeviceAttrInfoChangedEvent for groups, so the UI updates right away. It then maps the
 * JSON keys to data points using the product metadata, taken from the device or from a live group
 * member and refetched when empty. With no data points, a non-mesh device gets a hex command from
 * LuaManager, which is reported to the server and written to the device. Otherwise mesh targets go
 * through sendMeshCmd, connecting first when there is no proxy node, and standard devices through
 * sendStandardCommonCmd.
 */
package cn.com.cynoro.iot.light.manager

import android.content.Context

import cn.com.cynoro.iot.light.MyApplication
import cn.com.cynoro.iot.light.R
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.ble.AppGroupDeviceManager
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.constants.LuaConstant
import cn.com.cynoro.iot.light.event.GroupDeviceAttrInfoChangedEvent
import cn.com.cynoro.iot.light.network.ApiService
import cn.com.cynoro.iot.light.network.BaseResponse
import cn.com.cynoro.iot.light.network.CustomCommonObserver
import cn.com.cynoro.iot.light.network.DataTypeAdapter
import cn.com.cynoro.iot.light.network.RxTransformer
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice.Companion.isDeviceOffLine
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice.Companion.isGroupDevice
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice.Companion.isMeshDevice
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice.Companion.isPhysicalDevice
import cn.com.cynoro.iot.light.utils.ConfigUtil
import cn.com.cynoro.iot.light.utils.HexUtils
import cn.com.cynoro.iot.light.utils.ToastUtils
import cn.com.cynoro.iot.light.utils.commonContext
import cn.com.cynoro.iot.light.utils.getProductInfo
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.network.CynoroNetClient
import cn.com.cynoro.network.utils.GsonUtils
import cn.com.cynoro.networkconfig.bean.DpPointDataBean
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.enums.MeshDpType
import cn.com.cynoro.networkconfig.manager.BleManager
import cn.com.cynoro.tool.utils.Tools

import com.google.gson.GsonBuilder
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken

import java.util.AbstractMap
import java.util.ArrayList
import java.util.LinkedHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * A singleton whose only field is TAG; each call works on its arguments and on the shared managers
 * AppBleDevicesManager, AppGroupDeviceManager and BleManager.
 */
object SwitchHelper {
    const val TAG = "SwitchHelper"

    /**
     * 控制设备数据
     */
    fun controlDevice(context: Context, data: String, mDevice: AppBleDevice, groupId: Long? = 0) {
        // GlobalScope.launch with no dispatcher runs on Dispatchers.Default, so controlDevice
        // returns at once and callers get no result or error back; UI work (event posting, toasts,
        // the Lua call and the BLE write) switches to Dispatchers.Main through withContext.
        GlobalScope.launch {
            // For a group, the first device stored under its groupId stands in for the whole
            // group; the result is null when the group has no stored members or mDevice is not a
            // group.
            val mGroupDevice = if (isGroupDevice(mDevice.deviceType)) {
                //Mesh子设备
                AppGroupDeviceManager.getGroupDeviceListByGroupId(mDevice.groupId).firstOrNull()
            } else {
                null
            }
            // Resolves that member against the live device list by exact, case-sensitive mac
            // match, because the deviceType, metadata and macAddress of the live entry drive the
            // mesh decisions below; for non-groups this stays null, so every
            // isMeshDevice(mRealGroupDevice?.deviceType) check sees a null type.
            val mRealGroupDevice = if (isGroupDevice(mDevice.deviceType)) {
                //在设备列表中查找分组的第一个子设备
                AppBleDevicesManager.instance.getDeviceList()
                    .firstOrNull { device: AppBleDevice ->
                        device.macAddress.equals(
                            mGroupDevice?.macAddress,
                            ignoreCase = false
                        )
                    }
            } else {
                null
            }
            val isGroupDevice: Boolean =
                isGroupDevice(mDevice.deviceType)
            // The event is posted before any of the checks below, so the UI shows the new group
            // state even when the send later stops because of device type 1, an empty mac or a
            // missing data point.
            if (isGroupDevice) {
                //先发送本地一份
                withContext(Dispatchers.Main) {
                    EventBus.getDefault().post(
                        GroupDeviceAttrInfoChangedEvent(
                            mDevice.macAddress!!,
                            data,
                            isGroupDevice,
                            groupId
                        )
                    )
                }
            }
            // Type 1 stops here: after the group event, but before any parsing, server report or
            // sending.
            if (mDevice.deviceType == 1) {
                ULog.d(TAG, " 虚拟设备 return")
                return@launch
            }
            ULog.d(TAG, "controlBleDevice : $data")
            //获取mac地址
            var mac = mDevice.macAddress ?: ""
            if (mac.isEmpty()) {
                ULog.d(TAG, "mac is empty not control...")
                return@launch
            }
            //先转化为端子数据
            val controlDataJson = getPropertiesJson(data, mDevice)
            val jsonStr = controlDataJson.toString()
            val keyIterator = controlDataJson.keys()
            // Keyed by dp number, so if two JSON keys resolve to the same dp, only the last bean
            // is kept; the size and key set of this map choose the mesh message in sendMeshCmd.
            val dpDataMap = mutableMapOf<Int, DpPointDataBean>()
            val isStandardBleDevice = BleManager.getInstance.isStandardBleDevice(mac)
            //标准蓝牙设备、类型3设备或Mesh分组设备，按metadata解析端子数据
            if (isStandardBleDevice
                || mDevice.deviceType == 3
                || isMeshDevice(mRealGroupDevice?.deviceType)
            ) {
                // A mesh group is described by its live member's metadata; any other device uses
                // its own.
                var metadata = if (!isMeshDevice(mRealGroupDevice?.deviceType)) {
                    mDevice.metadata
                } else {
                    mRealGroupDevice?.metadata
                }

                ULog.d(TAG, "controlDevice metadata: $metadata")
                // When metadata is missing, product info is fetched by productId and written back
                // into mDevice and the device manager. A failed or empty fetch only shows a toast;
                // metadata is then null, no dp is matched, and the flow falls through to the
                // empty-map branch. The reload reads mDevice.metadata even when the group member
                // supplied the first value.
                if (metadata.isNullOrEmpty()) {
                    //metadata为空，重新获取产品信息
                    val pair = getProductInfo(mDevice.productId!!)
                    val localMetadata = pair.second?.metadata
                    if (pair.first == false || pair.second?.metadata == null) {
                        withContext(Dispatchers.Main) {
                            ToastUtils.showLong(R.string.str_device_control_fail)
                        }
                    }
                    mDevice.metadata = localMetadata
                    AppBleDevicesManager.instance.updateDevice(mDevice)
                    metadata = mDevice.metadata
                }
                val metadatas = if (isMeshDevice(mRealGroupDevice?.deviceType)) {
                    mRealGroupDevice?.checkMetadata
                } else {
                    mDevice.checkMetadata
                }
                // For each JSON key, the metadata is parsed again and every property is scanned. A
                // property matches when its id equals the key, or when its dp, turned into a
                // string, equals the key. Example: key "1" matches a property with dp 1, because
                // 1.toString() is "1".
                while (keyIterator.hasNext()) {
                    val key = keyIterator.next()
                    val value = controlDataJson.get(key)
                    metadata?.let { metadataValue ->
                        val metadataMap: Map<String, Any> =
                            GsonBuilder().registerTypeAdapter(
                                object : TypeToken<Map<String, Any>>() {}.type,
                                DataTypeAdapter()
                            ).create()
                                .fromJson(GsonUtils.formatString(metadataValue), object :
                                    TypeToken<Map<String, Any>>() {}.type)
                        val properties = metadataMap["properties"]
                        if (properties != null) {
                            // Only a list-valued properties entry is scanned; any other shape adds
                            // no data points for this key.
                            if (properties is ArrayList<*>) {
                                val propertyArray = properties
                                if (propertyArray.isNotEmpty()) {
                                    val isNewProduct =
                                        propertyArray[0] is LinkedTreeMap<*, *>
                                    propertyArray.forEach { property ->
                                        property as AbstractMap<String, Any>
                                        // A property without id or dp is skipped, and so is a
                                        // matched one without a valueType map or with an empty
                                        // type string.
                                        if (property.containsKey("id") || property.containsKey("dp")) {
                                            val id = property["id"]
                                            val dp = property["dp"].toString()
                                            if ((id != null && id == key) || (dp == key)) {
                                                // Precondition: a matched property carries an
                                                // integer dp, which becomes both the map key and the
                                                // bean's dp.
                                                val propertyDp = property["dp"] as Int
                                                if (property.containsKey("valueType")) {
                                                    val valueTypeValue = property["valueType"]
                                                    val valueType: AbstractMap<String, Any> =
                                                        if (valueTypeValue is LinkedTreeMap<*, *>) {
                                                            valueTypeValue as LinkedTreeMap<String, Any>
                                                        } else {
                                                            valueTypeValue as LinkedHashMap<String, Any>
                                                        }
                                                    if (valueType.isNotEmpty()) {
                                                        // The bean pairs the dp with the raw JSON value for
                                                        // this key and the metadata type string, so the BLE
                                                        // layer knows how to encode the value.
                                                        val type = valueType["type"] as String
                                                        if (type.isNotEmpty()) {
                                                            dpDataMap.put(
                                                                propertyDp,
                                                                DpPointDataBean(
                                                                    propertyDp,
                                                                    value!!,
                                                                    type
                                                                )
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            DebugLog.d(TAG, "controlDevice: ")
                        }
                    }
                }
            }
            // No dp resolved: mesh devices and mesh groups stop here, because both mesh paths need
            // data points. Every other device is handled through the Lua script on the main
            // thread.
            if (dpDataMap.isEmpty()) {
                if (isMeshDevice(mDevice.deviceType)) {
                    ULog.e(TAG, " Mesh device type return")
                    return@launch
                } else if (isMeshDevice(mRealGroupDevice?.deviceType)) {
                    ULog.e(TAG, " Mesh device type return")
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    //执行lua
                    val luaControlHex = LuaManager.instance.controlDevice(
                        LuaConstant.controlDevice,
                        jsonStr,
                        mDevice.productId!!
                    )
                    // The report goes out before the offline and hex checks, so the server
                    // receives the change even when nothing reaches the device.
                    upload(jsonStr)
                    ULog.d(TAG, " Lua parse controlDevice value: ${jsonStr} --- hex:$luaControlHex")
                    // An offline device is only logged; the Lua call and upload above have already
                    // run.
                    if (mDevice.onLineState == DeviceStatus.Offline.status) {
                        ULog.d(TAG, "mac: $mac, 尚未连接")
                        return@withContext
                    }
                    if (luaControlHex.isNullOrEmpty()) {
                        return@withContext
                    }
                    if (mac.isEmpty()) {
                        ULog.e(TAG, "Mac address is empty")
                        return@withContext
                    }
                    if (luaControlHex.isNullOrEmpty()) {
                        ULog.e(TAG, "Hex string is empty")
                        return@withContext
                    }
                    // This local shadows the data parameter; a null result means the hex text
                    // could not be converted to bytes.
                    val data = HexUtils.hex2Bytes(luaControlHex)
                    if (data == null) {
                        ULog.e(TAG, "Failed to convert hex string to bytes")
                        return@withContext
                    }
                    try {
                        // Written without response, so nothing confirms delivery; an exception
                        // from the write is only printed and not passed on.
                        BleManager.getInstance?.writeNoResp(
                            mac,
                            data
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                // With resolved data points, a mesh device or mesh group goes through sendMeshCmd;
                // any other device gets the whole dpDataMap through sendStandardCommonCmd.
                if (isMeshDevice(mDevice.deviceType) || isMeshDevice(mRealGroupDevice?.deviceType)) {
                    // If a proxy mesh node is known, the command is sent at once through the
                    // proxy's mac. Without one, a connect callback is registered, a connection is
                    // started and the coroutine ends; the command then goes out from that
                    // callback.
                    val deviceGroupBean =
                        AppBleDevicesManager.instance.proxyMeshDevice ?: kotlin.run {
                            val connectCallback = object : IOTACallback {
                                // This only acts when the connected mac equals mDevice.macAddress,
                                // or the group member's mac for a group.
                                // It waits 200 ms on the main handler before sending, then
                                // unregisters itself. A disconnect also unregisters it, so a
                                // failed attempt leaves no stale callback.
                                override fun onConnect(mac: String) {
                                    if (mac == mDevice.macAddress || mac == mRealGroupDevice?.macAddress) {
                                        //设备连接成功
                                        MyApplication.instance.mainHandler.postDelayed({
                                            sendMeshCmd(controlDataJson, mDevice, mac, mRealGroupDevice, dpDataMap)
                                            BleManager.getInstance.removeIOTACallback(mDevice.macAddress!!, this)
                                        }, 200)
                                    }
                                }

                                override fun onDisconnected(mac: String, isManualDisconnect: Boolean) {
                                    BleManager.getInstance.removeIOTACallback(mac, this)
                                }
                            }
                            // Registered before connectMeshDevice is called, so the callback is
                            // already in place when the connection is reported.
                            BleManager.getInstance.addIOTACallback(mac, connectCallback)
                            //需要连接的mesh设备
                            val tempDeviceGroupBeans: AppBleDevice? =
                                if (isGroupDevice(mDevice.deviceType)) {
                                    AppBleDevicesManager.instance.getDeviceList()
                                        .firstOrNull { device: AppBleDevice ->
                                            device.macAddress.equals(
                                                mRealGroupDevice?.macAddress,
                                                ignoreCase = false
                                            )
                                        }
                                } else {
                                    AppBleDevicesManager.instance.getDeviceList()
                                        .first { device: AppBleDevice ->
                                            device.macAddress.equals(
                                                mDevice.macAddress,
                                                ignoreCase = false
                                            )
                                        }
                                }
                            if (tempDeviceGroupBeans != null) {
                                // A stored BluetoothDevice is used when present, after its
                                // unicastAddress is copied from the AppBleDevice. Otherwise the
                                // connection uses the mac, the unicastAddress (which must be
                                // non-null) and the networkType.
                                if (tempDeviceGroupBeans.bluetoothDevice != null) {
                                    //蓝牙设备不为空，执行连接
                                    tempDeviceGroupBeans.bluetoothDevice!!.unicastAddress =
                                        tempDeviceGroupBeans.unicastAddress
                                    BleManager.getInstance.connectMeshDevice(
                                        commonContext,
                                        tempDeviceGroupBeans.bluetoothDevice!!,
                                        true
                                    )
                                } else {
                                    BleManager.getInstance.connectMeshDevice(
                                        commonContext,
                                        tempDeviceGroupBeans.macAddress!!,
                                        tempDeviceGroupBeans.unicastAddress!!,
                                        true,
                                        tempDeviceGroupBeans.networkType
                                    )
                                }
                            } else {
                                // With nothing to connect to, the callback is removed again, so no
                                // later connection triggers a send.
                                BleManager.getInstance.removeIOTACallback(mac, connectCallback)
                            }

                            // Ends the coroutine; the send happens later from onConnect, using the
                            // mac that actually connected.
                            return@launch
                        }
                    // The proxy's mac is the default target; sendMeshCmd may still replace it with
                    // another one.
                    mac = deviceGroupBean.macAddress!!
                    //Mesh数据控制
                    sendMeshCmd(controlDataJson, mDevice, mac, mRealGroupDevice, dpDataMap)
                } else {
                    //控制普通蓝牙设备
                    BleManager.getInstance.sendStandardCommonCmd(
                        true,
                        mac,
                        dpDataMap
                    )
                }
            }
        }
    }

    /**
     * Mesh控制
     */
    private fun sendMeshCmd(
        controlDataJson: JSONObject,
        mDevice: AppBleDevice,
        mac: String,
        groupDevice: AppBleDevice?,
        dpDataMap: MutableMap<Int, DpPointDataBean>,
    ) {
        // unacknowledged is read from the JSON only when isPhysicalDevice holds for the device;
        // otherwise it is 0. Example: {"unacknowledged":1} on a device for which isPhysicalDevice
        // is false still sends 0.
        val unacknowledged = if (controlDataJson.has("unacknowledged") &&
            isPhysicalDevice(mDevice.deviceType)
        ) {
            controlDataJson.getInt("unacknowledged")
        } else {
            0
        }
        // opCode is passed on only to setMeshCommonCmd; the on/off, brightness and
        // color-temperature calls ignore it.
        val opCode = if (controlDataJson.has("opCode")) {
            controlDataJson.getString("opCode")
        } else {
            null
        }
        val isCustomProtocol = if (controlDataJson.has("isCustomProtocol")) {
            controlDataJson.getBoolean("isCustomProtocol")
        } else {
            false
        }
        // Target choice: an offline device goes through the proxy node's mac, or an empty string
        // when there is no proxy. A mesh group uses the first online member stored for its
        // groupId. Otherwise the caller's mac is kept, which is the proxy's mac or the mac
        // reported by onConnect.
        var finalMac: String = mac
        if (isDeviceOffLine(mDevice.onLineState)) {
            //设备已经离线，使用代理节点设备
            finalMac = AppBleDevicesManager.instance.proxyMeshDevice?.macAddress.orEmpty()
        } else if (isMeshDevice(groupDevice?.deviceType)) {
            //如果其他子设备在线，使用已经上线的设备进行控制
            val deviceGroupBean =
                AppGroupDeviceManager.getGroupDeviceListByGroupId(mDevice.groupId)
                    .firstOrNull { device ->
                        !isDeviceOffLine(device.onLineState)
                    }
            if (deviceGroupBean != null) {
                finalMac = deviceGroupBean.macAddress.orEmpty()
            }
        }
        //多端子
        val element =
            if (controlDataJson.has("endPoint")) {
                controlDataJson.getJSONArray("endPoint")
            } else {
                null
            }
        // Default destination when there is no endPoint; every endPoint path requires it to be
        // non-null for the node lookup.
        val unicastAddress = mDevice.unicastAddress
        if (dpDataMap.isNotEmpty()) {
            ULog.d(TAG, "dpDataMap:${GsonUtils.formatString(dpDataMap)}")
        }
        // Branch order: the custom protocol is checked first. Then a single dp picks on/off,
        // brightness, RGB or the generic command; exactly brightness plus color temperature picks
        // the color-temperature call; any other set goes generic.
        if (isCustomProtocol) {
            //自定义协议数据发送
            //如果element不为空，循环发送
            if (element != null) {
                // Each endpoint gets its own coroutine. Here the node's element map is looked up
                // with the endpoint value as its key, while the branches below take a position in
                // the element list.
                val endPointArray = Tools.toArrayList(element)
                for (endPoint in endPointArray) {
                    val intEndPoint = endPoint.toInt()
                    GlobalScope.launch {
                        BleManager.getInstance.getProvisionedMeshNode(
                            finalMac,
                            unicastAddress!!
                        )?.let {
                            it.elements?.get(intEndPoint)?.let { meshElement ->
                                setMeshCommonCmd(
                                    finalMac,
                                    unacknowledged,
                                    dpDataMap,
                                    meshElement.elementAddress,
                                    opCode
                                )
                            }
                        }
                    }
                }
            } else {
                setMeshCommonCmd(finalMac, unacknowledged, dpDataMap, unicastAddress, opCode)
            }
        } else if (dpDataMap.size == 1) {
            //发送的模型
            if (dpDataMap.containsKey(MeshDpType.POWER_STATE.dp)) {
                // 获开关状态
                val power = dpDataMap[MeshDpType.POWER_STATE.dp]?.dpValue
                if (power != null) {
                    if (element != null) {
                        val endPointArray = Tools.toArrayList(element)
                        // Endpoints here are 1-based positions in the node's element order:
                        // endpoint 1 selects the first element, whose elementAddress becomes the
                        // destination. Values outside 1..element count make List.get throw.
                        for (endPoint in endPointArray) {
                            val intEndPoint = endPoint.toInt()
                            BleManager.getInstance.getProvisionedMeshNode(
                                finalMac,
                                unicastAddress!!
                            )
                                ?.let {
                                    it.elements?.toList()?.get(intEndPoint - 1)?.let { pair ->
                                        val meshAddress = pair.second.elementAddress
                                        sendMeshGenericOnOff(
                                            finalMac,
                                            unacknowledged,
                                            power,
                                            meshAddress
                                        )
                                    }
                                }
                        }
                    } else {
                        // Without endpoints the on/off message goes to the device's own unicast
                        // address.
                        sendMeshGenericOnOff(
                            finalMac,
                            unacknowledged,
                            power,
                            unicastAddress
                        )
                    }
                }
            } else if (dpDataMap.containsKey(MeshDpType.BRIGHTNESS.dp)) {
                // 获亮度
                val brightness = dpDataMap[MeshDpType.BRIGHTNESS.dp]?.dpValue
                if (brightness != null) {
                    if (element != null) {
                        val endPointArray = Tools.toArrayList(element)
                        for (endPoint in endPointArray) {
                            val intEndPoint = endPoint.toInt()
                            BleManager.getInstance.getProvisionedMeshNode(
                                finalMac,
                                unicastAddress!!
                            )
                                ?.let {
                                    it.elements?.toList()?.get(intEndPoint - 1)?.let { pair ->
                                        val meshAddress = pair.second.elementAddress
                                        setMeshLightBrightness(
                                            finalMac,
                                            unacknowledged,
                                            brightness,
                                            meshAddress
                                        )
                                    }
                                }
                        }
                    } else {
                        setMeshLightBrightness(
                            finalMac,
                            unacknowledged,
                            brightness,
                            unicastAddress
                        )
                    }
                }
            } else if (dpDataMap.containsKey(MeshDpType.RGB_COLOR.dp)) {
                //RGB颜色
                val rgbColor = dpDataMap[MeshDpType.RGB_COLOR.dp]
                if (rgbColor != null && rgbColor.dpValue != null) {
                    // Changes the bean inside dpDataMap in place, so the generic command below
                    // carries the prefixed text. Example: a value of "FF0000" becomes
                    // "8E02FF0000".
                    rgbColor.dpValue = "8E02${rgbColor.dpValue}"
                    if (element != null) {
                        val endPointArray = Tools.toArrayList(element)
                        for (endPoint in endPointArray) {
                            val intEndPoint = endPoint.toInt()
                            BleManager.getInstance.getProvisionedMeshNode(
                                finalMac,
                                unicastAddress!!
                            )
                                ?.let {
                                    it.elements?.toList()?.get(intEndPoint - 1)?.let { pair ->
                                        val meshAddress = pair.second.elementAddress
                                        setMeshCommonCmd(
                                            finalMac,
                                            unacknowledged,
                                            dpDataMap,
                                            meshAddress,
                                            opCode
                                        )
                                    }
                                }
                        }
                    } else {
                        setMeshCommonCmd(
                            finalMac,
                            unacknowledged,
                            dpDataMap,
                            unicastAddress,
                            opCode
                        )
                    }
                }
            } else {
                setMeshCommonCmd(
                    finalMac,
                    unacknowledged,
                    dpDataMap,
                    unicastAddress,
                    opCode
                )
            }
        } else if (dpDataMap.size == 2 && dpDataMap.containsKey(MeshDpType.COLOR_TEMPERATURE.dp)
            && dpDataMap.containsKey(MeshDpType.BRIGHTNESS.dp)
        ) {
            // 获亮度
            val brightness = dpDataMap[MeshDpType.BRIGHTNESS.dp]?.dpValue
            val colorTemperatureItem = dpDataMap[MeshDpType.COLOR_TEMPERATURE.dp]

            if (brightness != null) {
                if (element != null) {
                    val endPointArray = Tools.toArrayList(element)
                    for (endPoint in endPointArray) {
                        val intEndPoint = endPoint.toInt()
                        BleManager.getInstance.getProvisionedMeshNode(
                            finalMac,
                            unicastAddress!!
                        )
                            ?.let {
                                it.elements?.toList()?.get(intEndPoint - 1)?.let { pair ->
                                    val meshAddress = pair.second.elementAddress
                                    setMeshColorTemperature(
                                        colorTemperatureItem,
                                        finalMac,
                                        unacknowledged,
                                        brightness,
                                        meshAddress
                                    )
                                }
                            }
                    }
                } else {
                    setMeshColorTemperature(
                        colorTemperatureItem,
                        finalMac,
                        unacknowledged,
                        brightness,
                        unicastAddress
                    )
                }
            }
        } else {
            // Any other combination of dps is sent whole as one generic command per target
            // element.
            if (element != null) {
                val endPointArray = Tools.toArrayList(element)
                for (endPoint in endPointArray) {
                    val intEndPoint = endPoint.toInt()
                    BleManager.getInstance.getProvisionedMeshNode(
                        finalMac,
                        unicastAddress!!
                    )
                        ?.let {
                            it.elements?.toList()?.get(intEndPoint - 1)?.let { pair ->
                                val meshAddress = pair.second.elementAddress
                                setMeshCommonCmd(
                                    finalMac,
                                    unacknowledged,
                                    dpDataMap,
                                    meshAddress,
                                    opCode
                                )
                            }
                        }
                }
            } else {
                setMeshCommonCmd(
                    finalMac,
                    unacknowledged,
                    dpDataMap,
                    unicastAddress,
                    opCode
                )
            }
        }
    }

    /**
     * Sends nothing when the color-temperature bean or its value is null; both values must be Int
     * at runtime, or the casts throw.
     */
    private fun setMeshColorTemperature(
        colorTemperatureItem: DpPointDataBean?,
        mac1: String,
        unacknowledged: Int,
        brightness: Any,
        unicastAddress: Int?,
    ) {

        colorTemperatureItem?.dpValue?.let {
            BleManager.getInstance.setMeshColorTemperature(
                mac1,
                unacknowledged,
                brightness as Int,
                it as Int,
                unicastAddress
            )
        }
    }

    /**
     * The brightness value from the JSON must be an Int at runtime, or the cast throws.
     */
    private fun setMeshLightBrightness(
        mac1: String,
        unacknowledged: Int,
        dpValue: Any,
        unicastAddress: Int?,
    ) {
        BleManager.getInstance.setMeshLightBrightness(
            mac1,
            unacknowledged,
            dpValue as Int,
            unicastAddress
        )
    }

    /**
     * Passes the whole dpDataMap, including any RGB value prefixed in sendMeshCmd, together with
     * the optional opCode, to BleManager.
     */
    private fun setMeshCommonCmd(
        mac1: String,
        unacknowledged: Int,
        dpDataMap: Map<Int, DpPointDataBean>,
        unicastAddress: Int?,
        opCode: String?,
    ) {
        BleManager.getInstance.setMeshCommonCmd(mac1, unacknowledged, dpDataMap, unicastAddress, opCode)
    }

    /**
     * The on/off value must be a Boolean at runtime; the three 1 arguments are the same on every
     * call.
     */
    private fun sendMeshGenericOnOff(
        mac1: String,
        unacknowledged: Int,
        state: Any,
        unicastAddress: Int?,
    ) {
        //  开关
        BleManager.getInstance.sendMeshGenericOnOff(
            mac1,
            unacknowledged,
            state as Boolean,
            1,
            1,
            1,
            unicastAddress
        )
    }


    /**
     * Sends the same JSON that was given to the Lua script to the reportProperty API at
     * ConfigUtil.baseIot. Schedulers come from RxTransformer.switchSchedulers, and both success
     * and error callbacks do nothing, so the report's result never affects the device write.
     */
    private fun upload(json: String) {
        val body = _requestBody(json)
        CynoroNetClient.createApi("", ConfigUtil.baseIot, ApiService::class.java)
            .reportProperty(body = body)
            .compose(RxTransformer.switchSchedulers())
            .subscribe(object : CustomCommonObserver<BaseResponse<Any>>() {
                override fun onSuccess(baseResponse: BaseResponse<Any>) {
                }

                override fun onError(errorMsg: String) {
                }
            })
    }

}
