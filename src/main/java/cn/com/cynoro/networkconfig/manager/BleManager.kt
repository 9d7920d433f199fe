/*
 * Keeps one Bluetooth LE connection manager (MyBleManager) per MAC address, creating each on
 * demand, and tracks connections in an LRU cache capped at seven devices, so that a new connection
 * first disconnects the least recently used one. Connecting goes through startConnect and
 * toConnectBle, which install connection, bonding, mesh and notification listeners before calling
 * extConnect. Notifications are posted to the main-thread handler and decoded by onNotifyInternal.
 * It reads the command byte and drives the firmware update exchange, reassembles data-point
 * reports, and handles network-state and binding replies, passing results to every registered
 * IOTACallback. Per-device maps hold the rolling message id, OTA frame length and packet window,
 * and mesh calls go to each manager's activator.
 */
package cn.com.cynoro.networkconfig.manager

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.collection.LruCache
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.activator.CynoroSmartActivator
import cn.com.cynoro.networkconfig.bean.DpPointDataBean
import cn.com.cynoro.networkconfig.bean.ExtBluetoothDevice
import cn.com.cynoro.networkconfig.bean.StandardBleSessionBean
import cn.com.cynoro.networkconfig.callbacks.IDeviceObserver
import cn.com.cynoro.networkconfig.callbacks.IOTACallback
import cn.com.cynoro.networkconfig.enums.DataPointType
import cn.com.cynoro.networkconfig.enums.StandardBleOtaResultType
import cn.com.cynoro.networkconfig.manager.ext.MyBleManager
import cn.com.cynoro.networkconfig.mesh.UAMeshSmartActivatorManager
import cn.com.cynoro.networkconfig.utils.BleDataUtils
import cn.com.cynoro.networkconfig.utils.BluetoothLog
import cn.com.cynoro.networkconfig.utils.ByteUtils
import cn.com.cynoro.networkconfig.utils.EncryptUtils
import cn.com.cynoro.networkconfig.utils.HexUtils
import cn.com.cynoro.networkconfig.utils.OtaCmdUtl
import cn.com.cynoro.networkconfig.utils.SPUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.UUID
import kotlin.math.min
import kotlin.properties.Delegates
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import no.nordicsemi.android.ble.observer.BondingObserver
import no.nordicsemi.android.ble.observer.ConnectionObserver
import no.nordicsemi.android.mesh.Group
import no.nordicsemi.android.mesh.bean.ProvisioningNodeBean
import no.nordicsemi.android.mesh.manager.ProvisioningManager
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode
import no.nordicsemi.android.mesh.utils.StaticOOBType
import org.json.JSONObject
import cn.com.cynoro.bluetooth.ble.utils.HexUtils as BleHexUtils

/**
 * A singleton created only through the lazy companion property, so all callers share the same
 * maps, handler and per-MAC managers.
 */
class BleManager private constructor() {
    companion object {
        const val TAG = "BleManager"
        /**
         * The getter is renamed for the JVM because the default getter name of getInstance would
         * be getGetInstance, which clashes with the explicit function on the next line.
         */
        @get:JvmName("getInstanceProperty")
        val getInstance by lazy { BleManager() }

        /**
         * Java-friendly accessor that returns the same lazily created singleton as the property.
         */
        fun getGetInstance(): BleManager = getInstance
        /**
         * Must be assigned before any connect, disconnect or connection callback runs, or the
         * lateinit access throws. snapshot() of the androidx LruCache lists entries from least to
         * most recently used, and startConnect relies on that to pick the device to evict.
         */
        lateinit var mLruDevices: LruCache<String, BluetoothDevice>
        /**
         * Connection cap used by startConnect for eviction and by isMaxConnectCount. Example: with
         * seven cached devices, an eighth startConnect disconnects the oldest cached one first.
         */
        const val DEFAULT_MAX_BLE_CONNECT_COUNT = 7
        const val WRITE_RESULT_NO_SERVICE = -1
        const val WRITE_RESULT_NO_CHAR = -2
        const val WRITE_RESULT_FAILED = 2
        const val WRITE_RESULT_SUCCESS = 1

        /**
         * Its only effect is obtaining the activator singleton with the given context. It does not
         * assign mLruDevices or the mesh manager, which need their own setup before use.
         */
        fun init(context: Context) {
            CynoroSmartActivator.getInstance(context)
        }
    }


    /**
     * The backing lambda is defined elsewhere. Many methods apply !! to this value, so they throw
     * a NullPointerException if it resolves to null. getMyBleManagerByMac also uses it for every
     * new manager.
     */
    private val applicationContext: Context? by lazy(BleManagerApplicationContextLambda)
    private var listener: ((bluetoothDevice: BluetoothDevice, deviceId: String) -> Unit)? = null
    private val mBleEventListener: MutableList<AppBleEventListener> = mutableListOf()
    /**
     * Holds one MyBleManager per MAC. getMyBleManagerByMac adds entries, setDisConnected removes
     * one and clear empties it, so a MAC that reconnects after a disconnect gets a fresh manager
     * with no listeners or OTA file.
     */
    private val bleManagers: MutableMap<String, MyBleManager> = mutableMapOf()
    /**
     * Passed straight to extConnect for every connection attempt. It changes only when
     * setAutoConnect is called.
     */
    private var autoConnect = false //默认不自动连接
    private val mConnectErrorCount: HashMap<String, Int> = hashMapOf()
    private var mFileBytes: ByteArray? = null
    private var mOtaFile: File? = null
    /**
     * Lists are keyed by the tag passed to addIOTACallback. Every dispatch in this class goes
     * through all lists regardless of key, so a registered callback gets events for every MAC and
     * must filter by the mac argument itself. Dispatch iterates a toList() snapshot of the outer
     * map.
     */
    internal var mIOTACallbacks = mutableMapOf<String, MutableList<IOTACallback>>()
    /**
     * A MAC is added when the device reports network state 1 or binding succeeds, and removed by
     * disconnectBleDevice and removeAutoConnectDevice. Membership suppresses the 10-second join
     * timeout, changes the failed-connect handling in toConnectBle and is required for
     * retryConnect to reconnect.
     */
    internal val mManualDisconnectDevices = hashSetOf<String>()
    private var maxBleConnectCount = DEFAULT_MAX_BLE_CONNECT_COUNT
    /**
     * Runs on the main looper. Notification decoding, the join timeout, the reconnect delay and
     * clear all run here, which keeps the per-MAC maps from being touched by several notification
     * threads at once.
     */
    internal var mHandler: Handler = Handler(Looper.getMainLooper())
    private lateinit var mUAMeshSmartActivatorManager: UAMeshSmartActivatorManager
    internal var deviceObserver: IDeviceObserver? = null //设备信息观察者
    /**
     * Filled by setDeviceBindResultCmd and read when a 0x13 bind result arrives, so the bind
     * result command must go out before the device's reply is decoded.
     */
    private val mSessionKeyMap = mutableMapOf<String, StandardBleSessionBean>()
    /**
     * Per-MAC buffer that collects multi-frame 0x04 replies. It is dropped on every new connection
     * and after each complete message is decoded, so a partial message never carries over.
     */
    private val mStandardBleReceiveData = mutableMapOf<String, ByteArrayOutputStream>()


    var deviceId: String by BleManagerDeviceIdObservable("", this)
    var productId: String by BleManagerProductIdObservable("", this)


    /**
     * Filled with 120 by setBleFirmwareUpdate and overwritten for standard devices by the 0x23
     * reply. OTA code reads it with !!, so OTA replies that arrive before a value is set throw.
     */
    private var mFrameLength: MutableMap<String, Int> = mutableMapOf()//OTA每包字节大小
    /**
     * The highest packet index sent in one batch, used as an inclusive loop bound (0..n).
     * resetOtaData sets it to 0, and the 0x23 reply fills it.
     */
    private var mMaxPackageCount: MutableMap<String, Int> = mutableMapOf() //最大发包包数，需要向下取整
    /**
     * Every outgoing command takes its id from here, defaulting to 0. Each notification of at
     * least 4 bytes advances it by one, wrapping from 15 back to 0. Example: 14 becomes 15, then
     * 15 becomes 0.
     */
    private var mMsgIdMap: MutableMap<String, Int> = mutableMapOf() //每个设备的消息id

    /**
     * Frames from BleDataUtils are written back to back, in list order, with no callback and no
     * delay between them, unlike the list overload of writeNoResp, which waits 200 ms between
     * writes.
     */
    fun sendStandardCommonCmd(isEncrypt: Boolean, mac: String, dpDataMap: Map<Int, DpPointDataBean>) {
        val msgId = mMsgIdMap[mac] ?: 0
        // A java.util.HashMap, or a subclass such as the map from mutableMapOf, is passed as is.
        // Any other Map type is copied into a LinkedHashMap, keeping its order.
        val list = BleDataUtils.standardBlePhyModelSendCmd(isEncrypt, msgId, dpDataMap as? HashMap<Int, DpPointDataBean> ?: LinkedHashMap(dpDataMap))
        for (i in list.indices) {
            writeNoResp(mac, list[i], null)
        }
    }

    /**
     * 标准蓝牙协议:查询物模型数据属性
     */
    fun queryStandardBlePhyModelProp(mac: String): ByteArray {
        val msgId = mMsgIdMap[mac] ?: 0
        return BleDataUtils.queryStandardBlePhyModelProp(msgId)
    }

    /**
     * 停止OTA请求
     */
    fun stopOTA(mac: String) {
        // Clears isAllowOTA before sending the stop command, so any 0x2F acknowledgements still in
        // flight are ignored by onNotifyInternal. This creates a manager for an unknown MAC as a
        // side effect.
        getMyBleManagerByMac(mac, applicationContext!!)?.isAllowOTA = false
        val msgId = mMsgIdMap[mac] ?: 0
        writeNoResp(mac, BleDataUtils.stopOTACmd(msgId), null)
    }


    /**
     * 主动下发解绑BLE命令
     */
    fun unbindDeviceCmd(mac: String) {
        // The unbind command uses the current message id and is written without waiting for a
        // result.
        val msgId = mMsgIdMap[mac] ?: 0
        val bleCmd: ByteArray = BleDataUtils.unbindDeviceCmd(msgId)
        writeNoResp(mac, bleCmd, null)
    }


    /**
     * start connect
     */
    fun startConnect(context: Context, device: ExtBluetoothDevice) {
        // When the cache already holds the cap, the first snapshot entry is the least recently
        // used device, and it is disconnected to make room before the new connection starts.
        if (mLruDevices.size() >= DEFAULT_MAX_BLE_CONNECT_COUNT) {
            val mLruEntries = mLruDevices.snapshot() //获取map所有的数据
            val lastHashMap: BluetoothDevice = mLruEntries.entries.iterator().next().value //获取最先存入的map
            BluetoothLog.e("超出最大连接数断开设备：" + device.bluetoothDevice.address)
            disconnectBleDevice(lastHashMap.address)
        }
        BluetoothLog.e("startConnect init: 连接的设备名：" + device.bluetoothDevice.address)
        // Looking up the manager creates and registers one when the MAC is new, so bleManager is
        // in practice the map's entry for this address.
        val bleManager = getMyBleManagerByMac(device.bluetoothDevice.address, context)
        if ((!bleManager?.extBluetoothDevice?.extServiceUUID.isNullOrEmpty())) {
            device.extServiceUUID = bleManager?.extBluetoothDevice?.extServiceUUID!!
        }
        //开启10秒后超时未连接成功断开连接
        if (bleManager != null && bleManager.connectToNetwork)
            mHandler.postDelayed({
                if (!bleManager.isConnected && !mManualDisconnectDevices.contains(device.bluetoothDevice.address))
                    disconnectBleDevice(device.bluetoothDevice.address) //超出入网超时时间后断开连接
            }, 10000)
        // The new device and the default UUIDs are set on the manager before toConnectBle, because
        // connecting and service discovery use them.
        bleManager?.extBluetoothDevice = device
        bleManager?.setDefaultUUID()
        toConnectBle(bleManager, device)
    }

    /**
     * Skips the attempt while the manager is already in the CONNECTING state, so repeated calls
     * don't stack connection requests. Any other state, including connected, proceeds. A null
     * manager passes this check and then throws at the !! below.
     */
    private fun toConnectBle(bleManager: MyBleManager?, connectDevice: ExtBluetoothDevice) {
        if (bleManager?.connectionState == BluetoothProfile.STATE_CONNECTING) {
            BluetoothLog.e("不连接，当前${connectDevice.bluetoothDevice.address}连接状态: ${bleManager.connectionState}")
            return
        } else {
            BluetoothLog.e("允许连接，当前${connectDevice.bluetoothDevice.address}连接状态: ${bleManager?.connectionState}")
        }
        setSubscribeMeshMessage(bleManager!!)
        bleManager.setOnRealConnectListener(BleManagerRealConnectListener(bleManager, this, connectDevice))
        // The raw callback is posted to the main-thread handler, so onNotifyInternal runs there
        // one notification at a time and its map updates stay in order.
        bleManager.setOnListener { device, serviceUUID, characterUUID, response, isNotifyResponse ->
            mHandler.post {
                onNotifyInternal(
                    bleManager,
                    device,
                    serviceUUID,
                    characterUUID,
                    response,
                    isNotifyResponse
                )
            }
        }
        //监听连接状态
        if (bleManager.connectionObserver == null) bleManager.connectionObserver =
            object : ConnectionObserver {
                override fun onDeviceConnecting(device: BluetoothDevice) {
                    //正在连接
                    BluetoothLog.e("onDeviceConnecting: 设备连接中..." + device.address + ",mLruDevices size:" + mLruDevices.snapshot().size)
                    bleManagers[device.address]?.apply {
                        uAMeshSmartActivatorManager?.bleMeshManagerCallbacks?.onDeviceConnecting(device)
                    }
                }

                // On connect the device is put into the LRU cache as most recent. The message id
                // and packet window are reset, and any half-assembled 0x04 reply is closed and
                // discarded, so each connection starts its protocol state from zero.
                override fun onDeviceConnected(device: BluetoothDevice) {
                    //已连接，等待接收服务
                    mLruDevices.put(device.address, device)
                    BluetoothLog.e("onDeviceConnected: 设备已连接 " + device.address + ",mLruDevices size:" + mLruDevices.snapshot().size)
                    bleManagers[device.address]?.apply {
                        uAMeshSmartActivatorManager?.bleMeshManagerCallbacks?.onDeviceConnected(
                            device
                        )
                    }
                    resetOtaData(device.address)//重置所有OTA数据
                    mStandardBleReceiveData.remove(device.address)?.close()
                }

                override fun onDeviceFailedToConnect(device: BluetoothDevice, reason: Int) {
                    BluetoothLog.e("onDeviceFailedToConnect: 设备连接失败超时reason:" + reason + ",mLruDevices size:" + mLruDevices.snapshot().size)
                }

                // Marks the manager ready only at this point, after services are discovered, then
                // forwards the event to the mesh callbacks when the manager has an activator.
                override fun onDeviceReady(device: BluetoothDevice) {
                    //onServicesDiscovered 调用成功后才会回调该方法
                    BluetoothLog.e("onDeviceReady name: " + device.name + "<->address: " + device.address + ",mLruDevices size:" + mLruDevices.snapshot().size)
                    bleManagers[device.address]?.apply {
                        setIsDeviceReady(true)
                        uAMeshSmartActivatorManager?.bleMeshManagerCallbacks?.onDeviceReady(
                            device
                        )
                    }

                }

                override fun onDeviceDisconnecting(device: BluetoothDevice) {
                    //正在断开连接
                    BluetoothLog.e("onDeviceDisconnecting: 设备断开连接中..." + device.address + ",mLruDevices size:" + mLruDevices.snapshot().size)
                    bleManagers[device.address]?.apply {
                        uAMeshSmartActivatorManager?.bleMeshManagerCallbacks?.onDeviceDisconnecting(
                            device
                        )
                    }
                }

                // The device leaves the LRU cache right away, so the cap counts only live
                // connections, whichever branch runs below.
                override fun onDeviceDisconnected(device: BluetoothDevice, reason: Int) {
                    //主动断开连接或蓝牙超出连接距离
                    val myBleManagerByMac = bleManagers[device.address]
                    mLruDevices.remove(device.address)
                    val isMesh = myBleManagerByMac?.isMeshDevice
                    BluetoothLog.e(
                        "onDeviceDisconnected: 设备断开连接" +
                                device.address + "<->" + "reason:" + reason + ",mLruDevices size:" +
                                mLruDevices.snapshot().size + ",isUserDisconnect:" +
                                myBleManagerByMac?.isManualDisconnect + ",isProvisioningComplete:" +
                                myBleManagerByMac?.isProvisioningComplete + ",connectToNetwork:" +
                                myBleManagerByMac?.connectToNetwork + ",isMeshDevice:" +
                                (isMesh)
                    )
                    myBleManagerByMac?.uAMeshSmartActivatorManager?.isAlreadyProvisioningCompleted()
                    val isUserDisconnect = myBleManagerByMac?.isManualDisconnect
                    // Full teardown happens for a mesh device that is provisioned or joining a
                    // network, for any non-mesh device, or after a user disconnect. Example: a
                    // mesh device that is mid-provisioning, not joining a network and not manually
                    // disconnected keeps its manager, so provisioning can go on. With no manager,
                    // both flags are null and nothing is torn down.
                    if ((isMesh == true && (myBleManagerByMac!!.isProvisioningComplete || myBleManagerByMac.connectToNetwork)) || isMesh == false || (isUserDisconnect == true)) {
                        DebugLog.d(
                            TAG,
                            "onDeviceDisconnected mac:" + device.address + ">>>>>>>>>>>>>>>>>>>>>>>>>>>"
                        )
                        setDisConnected(device.address)
                    }
                    // Uses the local reference, because setDisConnected above may already have
                    // removed this manager from the map.
                    if (myBleManagerByMac?.isMeshDevice == true) {
                        myBleManagerByMac.uAMeshSmartActivatorManager?.bleMeshManagerCallbacks?.onDeviceDisconnected(
                            device
                        )
                    }
                }
            }
        // Bonding events are only logged. The observer is set once per manager.
        if (bleManager.bondingObserver == null) bleManager.bondingObserver = BleManagerBondingLogger()
        bleManager.setOnMeshProvisioningStateListener(BleManagerMeshProvisioningStateListener(bleManager, this))
        //建立连接.
        bleManager.extConnect(
            connectDevice.bluetoothDevice,
            autoConnect
        ) { device, status ->
            val isConnected = isConnected(device.address)
            BluetoothLog.e("建立蓝牙连接失败了>>>>>>>>>>>>>>>>>>>,status:" + status + "<->mac:" + device.address + ",isConnected:" + isConnected + ",connected size:" + mLruDevices.snapshot().size)
            if (isConnected && status != 133) {
                ULog.d(
                    TAG,
                    "mManualDisconnectDevices has contains address:" + device.address + ", is contains:" + mManualDisconnectDevices.contains(
                        device.address
                    )
                )
                if (!mManualDisconnectDevices.contains(device.address)) {
                    mIOTACallbacks.toList().forEach { callbacks ->
                        callbacks.second.forEach {
                            it.connectTimeout(device.address)
                        }
                    }
                    disconnectBleDevice(device.address)
                } else {
                    if (bleManager.isMeshDevice && !bleManager.connectToNetwork) {
                        //mesh 配网失败
                        disconnectBleDevice(device.address)
                        bleManager.mUAMeshSmartActivatorManager.provisioningFail()
                    }
                }
            } else {
                setDisConnected(device.address)
            }
        }
    }

    /**
     * Frame layout: byte 0 carries the encryption flag in bit 4, byte 1 the command, byte 2 frame
     * numbering for multi-frame replies, byte 3 the XOR key byte, and the payload starts at byte
     * 4. Frames not marked as notify responses are passed unchanged to every onNotify callback.
     */
    private fun onNotifyInternal(
        bleManager: MyBleManager,
        device: BluetoothDevice?,
        serviceUUID: UUID,
        characterUUID: UUID,
        response: ByteArray?,
        isNotifyResponse: Boolean?
    ) {
        ULog.e(
            TAG, "mac:${device?.address!!}" + "<->响应的数据ByteArray: " + HexUtils.byte2hex(response)
        )
        // Both !! throw if the device or the response is null, so callers must always supply them
        // for notify traffic.
        val mac = device?.address!!
        response!!
        if (isNotifyResponse == true) {
            ULog.d(TAG, "openOTANotify BleNotifyResponse: " + mac + ", " + String(response))
            // Frames shorter than the 4-byte header are dropped before the message id advances, so
            // they do not affect numbering.
            if (response.size < 4) {
                ULog.e(TAG, "notify data too short: " + HexUtils.byte2hex(response))
                return
            }
            // The local copy passed to OTA writes below can differ from the stored id at the wrap.
            // Example: stored 3 gives local 4 and stored 4, but stored 15 gives stored 0 while the
            // local stays 15.
            var mMsgId = mMsgIdMap[mac] ?: 0
            /**
             * 对方设备 MsgId 自增
             */
            if (mMsgId < 15) {
                mMsgId++
                mMsgIdMap[mac] = mMsgId
            } else {
                mMsgIdMap[mac] = 0
            }
            // The command byte becomes a two-character hex string. The cases below match "21",
            // "23", "24" and "26", and everything else is parsed back to an integer in the else
            // branch.
            val cmdType = HexUtils.byte2hex(response.copyOfRange(1, 2))
            val payload = response.copyOfRange(4, response.size)
            ULog.d(TAG, "cmdType:" + cmdType + "<->payload:" + HexUtils.byte2hex(payload))
            when (cmdType) {
                "21" -> {
                    if (payload.isEmpty()) {
                        return
                    }
                    val hexOrResult = HexUtils.byte2hex(payload.copyOfRange(0, 1))
                    if (hexOrResult == "FF") {
                        //有回复查询版本命令，设备固件不支持OTA
                        mIOTACallbacks.toList().forEach { iotaCallbacks ->
                            iotaCallbacks.second.forEach {
                                it.firmwareNotSupported(mac)
                            }
                        }
                        return
                    }
                    val payloadByteArray = payload.copyOfRange(1, payload.size)
                    val version = if (isStandardBleDevice(mac)) ByteUtils.getVesion(
                        payloadByteArray
                    )
                    else ByteUtils.getVersion(HexUtils.byte2hex(payloadByteArray))
                    //设备支持OTA，固件返回版本号
                    mIOTACallbacks.toList().forEach { iotaCallbacks ->
                        iotaCallbacks.second.forEach {
                            it.resultVersion(mac, version)
                        }
                    }
                }
                "23" -> {
                    if (payload.isEmpty()) {
                        return
                    }
                    val hasOTAHex = HexUtils.byte2hex(payload.copyOfRange(0, 1))
                    val hasOTA = hasOTAHex.toInt(16) == 1
                    mIOTACallbacks.toList().forEach { iotaCallbacks ->
                        iotaCallbacks.second.forEach {
                            //设备是否支持OTA升级
                            it.setAllowUpgrade(mac, hasOTA)
                        }
                    }

                    if (hasOTA) {
                        bleManager.isAllowOTA = true

                        if (isStandardBleDevice(mac)) {
                            if (payload.size < 7) {
                                return
                            }
                            // Standard devices report frame length and window size in payload
                            // bytes 5 and 6. Byte.toInt() is signed, so values of 0x80 and above
                            // come out negative and the frame length check rejects them.
                            val frameLength = payload[5].toInt()
                            val maxPackageCount = payload[6].toInt()
                            if (frameLength <= 0 || maxPackageCount < 0) {
                                return
                            }
                            //OTA每包字节大小
                            mFrameLength[mac] = frameLength
                            //最大发包包数
                            mMaxPackageCount[mac] = maxPackageCount
                            BluetoothLog.d(TAG, "startConnect: ")
                            //发包次数
                            val initialPackageCount = getInitialPackageCount(mac)
                            for (i in 0..initialPackageCount) {
                                otaFirmwareUpgrade(
                                    mac,
                                    mFrameLength[mac]!!,
                                    i,
                                    i,
                                    mMsgId,
                                    initialPackageCount
                                )
                            }
                        } else {
                            //获取每次发送的数据包数
                            if (payload.size < 4) {
                                return
                            }
                            // For other devices, payload bytes 4 onward hold the window size as
                            // hex. A payload of exactly 4 bytes gives an empty string, toIntOrNull
                            // returns null and the handler returns. The frame length comes from
                            // setBleFirmwareUpdate and is not read from this reply.
                            val packetCountHex =
                                BleHexUtils.byte2hex(payload.copyOfRange(4, payload.size), false)
                            mMaxPackageCount[mac] = packetCountHex.toIntOrNull(16)?.takeIf { it >= 0 } ?: return
                            //发包次数
                            val initialPackageCount = getInitialPackageCount(mac)
                            for (i in 0..initialPackageCount) {
                                otaFirmwareUpgrade(
                                    mac,
                                    mFrameLength[mac]!!,
                                    i,
                                    i,
                                    mMsgId,
                                    initialPackageCount
                                )
                            }
                        }
                    } else {
                        //设备不支持OTA升级
                        ULog.d(
                            TAG,
                            "onNotify: 不支持固件升级>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
                        )
                    }
                }
                "24" -> {
                    if (!isDeviceOTA(mac)) {
                        resetOtaData(mac)
                        return
                    }
                    if (payload.isEmpty()) {
                        return
                    }
                    val messageStatus = payload.copyOfRange(0, 1)
                    val receiverLength = ByteUtils.getOTAFileByteSize(
                        payload.copyOfRange(
                            1, payload.size
                        )
                    )
                    // A received length above the file size is rejected. The !! means an ack for a
                    // MAC with no stored OTA file throws here.
                    if (receiverLength < 0 || receiverLength > getOTAFileByte(mac)?.size!!) {
                        return
                    }
                    val bleSeq = ByteUtils.getSeq(HexUtils.byte2hex(messageStatus))
                    val totalFrame = ByteUtils.getTotalFrame(HexUtils.byte2hex(messageStatus))
                    BluetoothLog.d(
                        TAG,
                        "toConnectBle xxxx size: ${getOTAFileByte(mac)?.size!!},mac:$mac,bleSeq:$bleSeq,totalFrame:$totalFrame,receiverLength:$receiverLength"
                    )
                    //字节进度
                    val uploadProgress =
                        ((receiverLength * 100) / getOTAFileByte(mac)?.size!!)
                    val currentByteIndex = (receiverLength / mFrameLength[mac]!!)
                    mIOTACallbacks.toList().forEach { iotaCallbacks ->
                        iotaCallbacks.second.forEach {
                            //字节进度
                            it.setOTAProgress(
                                mac, uploadProgress, uploadProgress == 100
                            )
                        }
                    }
                    BluetoothLog.d(
                        TAG,
                        "toConnectBle xxxx uploadProgress: $uploadProgress,currentByteIndex:$currentByteIndex"
                    )
                    if (uploadProgress == 100) {
                        //OTA升级结束，字节长度大于等于整个文件字节长度
                        writeNoResp(
                            true,
                            mac,
                            OtaCmdUtl.get0x25Cmd(mMsgId)
                        )
                    } else {
                        val realMaxPackageCount =
                            getRealMaxPackage(mac, receiverLength)
                        // When the device has not yet seen the whole current window, one frame is
                        // sent: sequence 0 if nothing has arrived yet, otherwise the next
                        // sequence. Once the window is complete, the next full batch is sent from
                        // currentByteIndex with sequence numbers restarting at 0.
                        if (bleSeq < totalFrame) {
                            //发送当前bleSeq + 1的数据
                            val sendSeq = if (receiverLength == 0) 0 else bleSeq + 1
                            BluetoothLog.d(
                                TAG, "toConnectBle xxxx bleSeq: $bleSeq,to device sendSeq:$sendSeq"
                            )
                            otaFirmwareUpgrade(
                                mac,
                                mFrameLength[mac]!!,
                                currentByteIndex,
                                sendSeq,
                                mMsgId,
                                realMaxPackageCount
                            )
                        } else {
                            //发送当前整包数据
                            if (((receiverLength) < (getOTAFileByte(mac)?.size!!)) && realMaxPackageCount >= 0) {
                                for (i in 0..realMaxPackageCount) {
                                    otaFirmwareUpgrade(
                                        mac,
                                        mFrameLength[mac]!!,
                                        currentByteIndex + i,
                                        i,
                                        mMsgId,
                                        realMaxPackageCount
                                    )
                                }
                            }
                        }
                    }
                }
                "26" -> {
                    //固件升级结果
                    val firmwareUpdateResultHex = HexUtils.byte2hex(payload)
                    val firmwareUpdateResult = firmwareUpdateResultHex.toIntOrNull(16) ?: return
                    BluetoothLog.d(TAG, "toConnectBle xxxx firmwareUpdateResult: $firmwareUpdateResult")
                    mIOTACallbacks.toList().forEach { iotaCallbacks ->
                        iotaCallbacks.second.forEach {
                            it.firmwareUpdateResult(
                                mac, (firmwareUpdateResult == 1)
                            )
                        }
                    }
                }
                else -> {
                    // When the flag bit is set, the payload after the header is XORed with byte 3
                    // before the command-specific handling below reads it.
                    var isEncrypted = isEncrypt(response)
                    val version = response.copyOfRange(3, 4)
                    var realPayloadByteArray = response.copyOfRange(4, response.size)
                    if (isEncrypted) {
                        realPayloadByteArray = BleDataUtils.xorByteArray(realPayloadByteArray, version.first())
                    }
                    when (cmdType.toInt(16)) {
                        // The device splits this reply across notifications. Byte 2 of each frame
                        // holds the current frame number in its low four bits and the total in its
                        // high four bits; for example 0x21 means frame 1 of 2. The first frame is
                        // kept in full and later frames add only their payload to a per-mac
                        // buffer, and decoding starts only when the
                        // current number equals the total. Until then the buffer simply keeps
                        // growing.
                        0x04 -> {
                            val headData = response.copyOfRange(2, 3).first()
                            val curFrameNums = (headData.toInt() and 0x0F).toByte() //取低四位
                            val totalFrameNums = headData.toInt() and 0xF0
                            val totalFrameCount = totalFrameNums shr 0x04
                            val sendByteArray =
                                mStandardBleReceiveData[mac] ?: ByteArrayOutputStream()
                            mStandardBleReceiveData[mac] = sendByteArray
                            // The first frame is kept whole, header included, so the decode step
                            // below can read the flag and key bytes from the assembled array.
                            // Later frames add only the bytes after their 4-byte header.
                            if (sendByteArray.size() == 0) sendByteArray.write(response)
                            else sendByteArray.write(response, 4, response.size - 4)
                            // Decoding happens only when the frame number equals the total. If the
                            // counts never match, the buffer keeps growing until the next connect
                            // discards it.
                            if (curFrameNums.toInt() == totalFrameCount) {
                                val cmdBytes = sendByteArray.toByteArray()
                                isEncrypted = isEncrypt(cmdBytes)
                                val version = cmdBytes.copyOfRange(3, 4)
                                val payload = cmdBytes.copyOfRange(4, cmdBytes.size)
                                // 标准蓝牙协议 Cmd0x02: 设备上报物模型数据
                                val realData = if (isEncrypted) {
                                    BleDataUtils.xorByteArray(payload, version.first())
                                } else {
                                    payload
                                }
                                if (realData.isEmpty()) {
                                    mStandardBleReceiveData[mac]?.close()
                                    mStandardBleReceiveData.remove(mac)
                                    return
                                }
                                // The first decoded byte picks the report type, and only 2
                                // (data-point report) is parsed. Any other value is logged and the
                                // buffer is still released at the end.
                                val nibble = ((realData.copyOfRange(0, 1)))
                                val cmd = HexUtils.byte2hex(nibble).toInt(16)
                                if (cmd == 2) {
                                    try {
                                        ULog.e(
                                            TAG, "标准蓝牙协议原始：" + HexUtils.byte2hex(
                                                cmdBytes
                                            )
                                        )
                                        ULog.e(
                                            TAG, "标准蓝牙协议payload：" + HexUtils.byte2hex(
                                                realData
                                            )
                                        )
                                        val jsonLength = HexUtils.byte2hex(realData.copyOfRange(1, 3))
                                            .toInt(16)
                                        // Entries are read from byte 3 up to, but not including,
                                        // the last byte. The length field at bytes 1-2 does not
                                        // bound the loop.
                                        val realJsonData = realData.copyOfRange(3, realData.size - 1)
                                        var start = 0
                                        val dpDataMap: MutableMap<Int, Any> = LinkedHashMap()
                                        // Each entry is key (1 byte), type (1 byte), big-endian
                                        // length (2 bytes), then the value. Example: 01 xx 00 02
                                        // 00 64 gives key 1 with a 2-byte value, decoded by type.
                                        // For an integer-like type it becomes 100, and the cursor
                                        // moves 6 bytes.
                                        while (realJsonData.size > start) {
                                            val key = HexUtils.byte2hex(
                                                realJsonData.copyOfRange(start, start + 1)
                                            ).toInt(16)
                                            val type =
                                                (realJsonData.copyOfRange(start + 1, start + 2)).first()
                                            val dataLength = HexUtils.byte2hex(
                                                realJsonData.copyOfRange(
                                                    start + 2, start + 4
                                                )
                                            ).toInt(16)
                                            // Boolean, int and enum values become integers from
                                            // their hex text, strings are decoded as UTF-8, and
                                            // raw values stay as hex text. Unknown types store
                                            // nothing but still advance the cursor by their
                                            // length. A repeated key overwrites the earlier value
                                            // in this insertion-ordered map.
                                            if (type == DataPointType.BOOLEAN.value
                                                || type == DataPointType.INT.value
                                                || type == DataPointType.ENUM.value
                                            ) {
                                                dpDataMap[key] = HexUtils.byte2hex(
                                                    realJsonData.copyOfRange(
                                                        start + 4, start + 4 + dataLength
                                                    )
                                                )
                                                    .toInt(16)
                                            } else if (type == DataPointType.STRING.value) {
                                                dpDataMap[key] = String(
                                                    realJsonData.copyOfRange(
                                                        start + 4, start + 4 + dataLength
                                                    ),
                                                    StandardCharsets.UTF_8
                                                )
                                            } else if (type == DataPointType.RAW.value) {
                                                dpDataMap[key] = HexUtils.byte2hex(
                                                    realJsonData.copyOfRange(
                                                        start + 4, start + 4 + dataLength
                                                    )
                                                )
                                            }
                                            start += (4 + dataLength)
                                        }
                                        mIOTACallbacks.toList().forEach { iotaCallbacks ->
                                            iotaCallbacks.second.forEach {
                                                it.onResponseBlePointData(mac, dpDataMap)
                                            }
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        ULog.e(
                                            TAG, "标准蓝牙协议回复CMD_4解析异常，实际的数据：" + HexUtils.byte2hex(
                                                realData
                                            )
                                        )
                                    }
                                } else {
                                    ULog.e(
                                        TAG,
                                        "标准蓝牙协议回复的信息不符合预期：" + HexUtils.byte2hex(realData)
                                    )
                                }
                                mStandardBleReceiveData[mac]?.close()
                                mStandardBleReceiveData.remove(mac)
                            }

                        }
                        // Network-state report. Byte 1 of the decrypted payload is the length of
                        // the state value that starts at byte 2. Example: 00 01 02 gives length 1,
                        // so startIndex is 3 and the state is 2.
                        0x11 -> {
                            try {
                                val tlvContentTypeHex00 = HexUtils.byte2hex(realPayloadByteArray.copyOfRange(1, 2))
                                val startIndex = tlvContentTypeHex00.toInt(16) + 2
                                val netStateHexS01 = HexUtils.byte2hex(realPayloadByteArray.copyOfRange(2, startIndex))
                                val netState = netStateHexS01.toInt(16)
                                when (netState) {
                                    // State 1 adds the MAC to the manual set, which stops the join
                                    // timeout from disconnecting it, and reports onConnect.
                                    1 -> {
                                        mManualDisconnectDevices.add(mac)
                                        mIOTACallbacks.toList().forEach { iotaCallbacks ->
                                            iotaCallbacks.second.forEach {
                                                it.onConnect(mac)
                                            }
                                        }
                                    }
                                    // Three type-length-value blocks follow, each a type byte, a
                                    // length byte and the value. The offsets add up, so the SSID
                                    // starts after startIndex plus the timestamp block, and the
                                    // password after that. Example: a 4-byte timestamp makes its
                                    // block 6 bytes long.
                                    2 -> {
                                        // 依次解析时间戳、用户名、密码三段TLV
                                        var payload02 = realPayloadByteArray.copyOfRange(startIndex, realPayloadByteArray.size)
                                        val tlvContentTypeHex01 = HexUtils.byte2hex(payload02.copyOfRange(1, 2))
                                        val timestampEndIndex = tlvContentTypeHex01.toInt(16) + 2
                                        ByteUtils.bytesToIntBigEndian(payload02.copyOfRange(2, timestampEndIndex))
                                        payload02 = realPayloadByteArray.copyOfRange(timestampEndIndex + startIndex, realPayloadByteArray.size)
                                        val tlvContentTypeHex02 = HexUtils.byte2hex(payload02.copyOfRange(1, 2))
                                        val ssidEndIndex = tlvContentTypeHex02.toInt(16) + 2
                                        val payUftSSID = HexUtils.getDecodeData(payload02.copyOfRange(2, ssidEndIndex))
                                        payload02 = realPayloadByteArray.copyOfRange(ssidEndIndex + timestampEndIndex + startIndex, realPayloadByteArray.size)
                                        val tlvContentTypeHex03 = HexUtils.byte2hex(payload02.copyOfRange(1, 2))
                                        val passwordUTF = HexUtils.getDecodeData(payload02.copyOfRange(2, tlvContentTypeHex03.toInt(16) + 2))

                                        mIOTACallbacks.toList().forEach { iotaCallbacks ->
                                            iotaCallbacks.second.forEach {
                                                it.onResultDeviceData(
                                                    mac, payUftSSID, passwordUTF, netState
                                                )
                                            }
                                        }
                                        BluetoothLog.d(TAG, "toConnectBle: ")
                                    }
                                    // State 0 marks the stored device as failed, which
                                    // isConnectDeviceFail then reports, and disconnects it.
                                    0 -> {
                                        bleManager.extBluetoothDevice?.isConnectDeviceFail = true
                                        disconnectBleDevice(mac)
                                    }
                                    else -> {
                                        ULog.e(
                                            TAG,
                                            "标准蓝牙协议0x11指令解析异常，payload内容16进制：" + HexUtils.byte2hex(
                                                realPayloadByteArray
                                            )
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ULog.e(
                                    TAG,
                                    "标准蓝牙协议0x11指令解析异常，payload内容16进制：" + HexUtils.byte2hex(
                                        realPayloadByteArray
                                    )
                                )
                            }
                        }
                        // Bind result. Only a first decrypted payload byte of 0x01 counts as
                        // success, and an empty payload counts as failure. Every callback hears
                        // the result before the session is stored or the device is disconnected.
                        0x13 -> {
                            val state = realPayloadByteArray.firstOrNull() == 0x01.toByte()
                            mIOTACallbacks.values.toList().forEach { iotaCallbacksList ->
                                iotaCallbacksList.forEach {
                                    it.onBindDeviceResult(
                                        mac, state
                                    )
                                }
                            }
                            if (state) {
                                // org.json's put with a null value removes the key, so when
                                // setDeviceBindResultCmd was never called for this MAC, the stored
                                // session object has no fields.
                                val sessionJsonObject = JSONObject()
                                val sessionBean: StandardBleSessionBean? = mSessionKeyMap[mac]
                                sessionJsonObject.apply {
                                    put("session_key", sessionBean?.sessionKey)
                                    put("session_id", sessionBean?.sessionId)
                                    put("product_Id", sessionBean?.productId)
                                }
                                StandardBleSessionManager.put(mac, sessionJsonObject)
                                mManualDisconnectDevices.add(mac)
                                //绑定
                                mIOTACallbacks.toList().forEach { iotaCallbacks ->
                                    iotaCallbacks.second.forEach {
                                        it.onConnect(mac)
                                    }
                                }
                            } else {
                                // 绑定失败后主动断开连接
                                disconnectBleDevice(mac)
                            }
                        }
                        0x25 -> {
                            // Reads the stop-OTA status from the last byte of the payload taken
                            // before decryption, and only logs it.
                            val stopOTAStatus = payload.lastOrNull() ?: return
                            BluetoothLog.d(TAG, "停止OTA结果::" + stopOTAStatus.toInt())
                        }
                        // Standard OTA acknowledgement. It is ignored unless a 0x23 reply allowed
                        // the update and stopOTA has not been called since. The first payload byte
                        // is the result code, and the rest is decoded into the number of bytes the
                        // device has received.
                        0x2F -> {
                            if (!bleManager.isAllowOTA) {
                                return
                            }
                            if (payload.isEmpty()) {
                                return
                            }
                            val resultBytes = payload.copyOfRange(0, 1)[0]
                            BluetoothLog.d(TAG, "startConnect: " + HexUtils.byte2hex(version))
                            val receiverLength = ByteUtils.getStandardOTAFileByteSize(
                                payload.copyOfRange(
                                    1, payload.size
                                )
                            )
                            if (receiverLength < 0) {
                                return
                            }
                            // The frame to resume from. Example: 360 bytes received with 120-byte
                            // frames resumes at frame 3. The !! throws if no frame length was
                            // stored for this MAC.
                            val currentByteIndex = receiverLength / mFrameLength[mac]!!
                            when (resultBytes) {
                                // Result codes 0 and 2 both continue the transfer through
                                // sendOTAData, which treats code 2 as a lost packet and resends
                                // the window.
                                StandardBleOtaResultType.RESULT_2.type,
                                StandardBleOtaResultType.RESULT_0.type -> {
                                    sendOTAData(
                                        receiverLength,
                                        mac,
                                        currentByteIndex,
                                        resultBytes.toInt(),
                                        mMsgId,
                                        payload
                                    )
                                }
                                // Forces progress to 100 and reports the result, which is
                                // successful only when the code byte equals 1.
                                StandardBleOtaResultType.RESULT_1.type -> {
                                    mIOTACallbacks.toList().forEach { callbacks ->
                                        callbacks.second.forEach {
                                            it.setOTAProgress(mac, 100, true)
                                            it.firmwareUpdateResult(mac, resultBytes.toInt() == 1)
                                        }
                                    }
                                    BluetoothLog.d(TAG, "升级成功:::::::::::::::: ")
                                }
                                StandardBleOtaResultType.RESULT_3.type -> {
                                    BluetoothLog.d(TAG, "crc32校验失败:::::::::::::::: ")
                                }
                                StandardBleOtaResultType.RESULT_4.type -> {
                                    BluetoothLog.d(TAG, "flash写失败:::::::::::::::: ")
                                }
                                StandardBleOtaResultType.RESULT_5.type -> {
                                    BluetoothLog.d(TAG, "flash读失败:::::::::::::::: ")
                                }
                                else -> {
                                    BluetoothLog.d(
                                        TAG, "2F返回未知指令：" + HexUtils.byte2hex(
                                            response
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        } else {
            mIOTACallbacks.toList().forEach { iotaCallbacks ->
                iotaCallbacks.second.forEach {
                    it.onNotify(
                        mac, serviceUUID, characterUUID, response
                    )
                }
            }
        }
    }

    /**
     * The manual-disconnect flag is read before it is cleared, so callbacks learn whether the app
     * asked for this disconnect. Removing the manager means the next lookup builds a new one
     * without listeners. Any exception is only printed.
     */
    internal fun setDisConnected(mac: String) {
        try {
            val myBleManagerByMac = bleManagers[mac]
            val isUserDisconnect = myBleManagerByMac?.isManualDisconnect
            myBleManagerByMac?.isManualDisconnect = false
            myBleManagerByMac?.connectionObserver = null
            DebugLog.d(
                TAG, "getMyBleManagerByMac bleManager remove mac:" + mac
            )
            bleManagers.remove(mac)
            mIOTACallbacks.toList().forEach { iotaCallbacks ->
                iotaCallbacks.second.forEach {
                    it.onDisconnected(mac, isUserDisconnect == true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Every mesh message from this manager goes to all registered callbacks, whichever MAC they
     * were registered for.
     */
    fun setSubscribeMeshMessage(bleManager: MyBleManager) {
        bleManager.setOnUpdateMeshMessageListener { device, src, meshMessage ->
            BluetoothLog.d(
                TAG,
                "updateMeshMessage updateMeshMessageListener setSubscribeMeshMessage src" + src + ",meshMessage address: " + meshMessage?.src + ",device mac:" + device?.address
            )
            mIOTACallbacks.toList().forEach {
                it.second.forEach {
                    it.updateMeshMessage(device, src, meshMessage)
                }
            }
        }
    }

    /**
     * Reports byte progress, then sends the next window from currentByteIndex. When the result is
     * 2, the message id is reset to 0 and the method calls itself once with result 0 and id 0.
     * That call sends the window and reports progress a second time, then return@to ends the outer
     * loop so the window is not sent twice.
     */
    private fun sendOTAData(
        receiverLength: Int,
        mac: String,
        currentByteIndex: Int,
        resultBytes: Int,
        mMsgId: Int,
        payload: ByteArray
    ) {
        //字节进度
        val uploadProgress = ((receiverLength * 100) / getOTAFileByte(mac)?.size!!)
        mIOTACallbacks.toList().forEach { iotaCallbacks ->
            iotaCallbacks.second.forEach {
                //字节进度
                it.setOTAProgress(
                    mac, uploadProgress, uploadProgress == 100
                )
            }
        }
        ULog.d(TAG, "当前OTA进度>>>>>>>>>>>>$uploadProgress")
        val realMaxPackageCount =
            getRealMaxPackage(mac, receiverLength)
        /**
         * 只有对方设备返回发送成功时，APP才进行下一次发包调用
         * 发送失败，则进行重新多包发送
         */
        if (realMaxPackageCount >= 0) {
            run to@{
                for (i in 0..realMaxPackageCount) {
                    if (resultBytes == StandardBleOtaResultType.RESULT_2.type.toInt()) {
                        /**
                         * 丢包
                         */
                        ULog.e(TAG, "丢包不进行下一次分包发送>>>${mac}")
                        //重置发送消息id
                        mMsgIdMap[mac] = 0
                        sendOTAData(receiverLength, mac, currentByteIndex, 0, 0, payload)
                        return@to
                    }
                    otaFirmwareUpgrade(
                        mac,
                        mFrameLength[mac]!!,
                        currentByteIndex + i,
                        i,
                        mMsgId,
                        realMaxPackageCount
                    )
                }
            }

        }
    }

    /**
     * Reports onConnect for the device to every callback. The !! throws when the device or its
     * address is null.
     */
    fun setDeviceConnect(device: BluetoothDevice?) {
        mIOTACallbacks.toList().forEach { iotaCallbacks ->
            iotaCallbacks.second.forEach {
                it.onConnect(device?.address!!)
            }
        }
    }

    /**
     * 获取实际可传输的最大包次
     */
    private fun getRealMaxPackage(
        mac: String,
        receiverLength: Int
    ): Int {
        //需要发送的字节长度; 剩余待发送字节大小
        val toDeviceSize = getOTAFileByte(mac)?.size!! - receiverLength
        //OTA每包字节大小
        val frameLength = mFrameLength[mac]!!
        //需要发送的数据包
        val toDevicePackageCount =
            (toDeviceSize / frameLength) + (if ((toDeviceSize % frameLength) > 0) 1 else 0)
        //实际可传输的包次
        return min(toDevicePackageCount - 1, mMaxPackageCount[mac]!!)
    }

    /**
     * 首次发包的最大包次，不超过固件文件的包数
     */
    private fun getInitialPackageCount(mac: String): Int {
        if (getOTAFileByte(mac) == null) {
            return mMaxPackageCount[mac]!!
        }
        return getRealMaxPackage(mac, 0)
    }

    /**
     * 判断是否加密
     */
    private fun isEncrypt(byteArray: ByteArray): Boolean {
        val data = ((byteArray.first().toInt()) and 0x10) shr 4
        return data == 1
    }

    /**
     * 判断此设备是否连接失败
     */
    fun isConnectDeviceFail(mac: String): Boolean {
        // Returns false when the manager has no device or the flag was never set. A manager is
        // created for an unknown MAC.
        return getMyBleManagerByMac(mac, applicationContext!!)?.extBluetoothDevice?.isConnectDeviceFail
            ?: false
    }


    /**
     *  根据mac地址查找 BleManager，不存在则创建
     */
    internal fun getMyBleManagerByMac(mac: String, context: Context? = null): MyBleManager? {
        return if (bleManagers.containsKey(mac)) {
            bleManagers[mac]
        } else {
            val bleManager =
                MyBleManager(applicationContext!!)
            bleManagers[mac] = bleManager
            DebugLog.d(TAG, "getMyBleManagerByMac bleManager:" + bleManager)
            bleManager
        }
    }

    fun setAutoConnect(autoConnect: Boolean) {
        this.autoConnect = autoConnect
    }

    /**
     * 写特征值,数据由调用者自行决定
     */
    fun writeCharacteristic(isOTA: Boolean? = false, mac: String, byteArray: ByteArray) {
        bleManagers[mac]?.writeCharacteristic(
            isOTA, byteArray
        )
    }


    /**
     * True only when the cache holds exactly the cap of seven entries.
     */
    fun isMaxConnectCount(): Boolean {
        return mLruDevices.snapshot().size == DEFAULT_MAX_BLE_CONNECT_COUNT
    }


    /**
     * 主动断开数连接不自动重连
     */
    private fun disconnect(mac: String) {
        mLruDevices.remove(mac) //先将列表中的蓝牙移除
        BluetoothLog.e("主动disconnect: $mac")
        checkConnect(mac)
        bleManagers[mac]?.disConnectBle()
    }

    /**
     * mac 设备连接状态  是否连接
     */
    fun isConnected(mac: String): Boolean {
        return bleManagers[mac]?.isConnected ?: false
    }


    /**
     * 设备断开后重连
     */
    private fun retryConnect(device: ExtBluetoothDevice) {
        mLruDevices.remove(device.bluetoothDevice.address) //先将列表中的蓝牙移除
        if (isMaxConnectCount()) {
            BluetoothLog.e("不进行重连，设备连接数量达到上限：" + mLruDevices.snapshot().size)
            return
        }
        if (mManualDisconnectDevices.contains(device.bluetoothDevice.address)) {
            mHandler.postDelayed({
                if ((applicationContext?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.isEnabled) {
                    BluetoothLog.e("重连设备>>>>>>>>>>>>>>>>:" + device.bluetoothDevice.address)
                    connectByBluetoothDevice(applicationContext!!, device, false)
                } else {
                    BluetoothLog.e("蓝牙功能关闭，忽略重连设备>>>>>>>>>>>>>>>>:" + device.bluetoothDevice.address)
                }
            }, 3000L)
        }
    }

    /**
     * 搜索到的设备信息 监听   不再范围设备mac 标签
     * @param deviceData 设备信息
     */
    fun setOnListener(deviceData: (bluetoothDevice: BluetoothDevice, deviceId: String) -> Unit) {
        // Only one scan listener is kept, and a later call replaces the earlier one.
        this.listener = deviceData
    }

    /**
     * 设置设备的OTA固件文件
     * @param externalFilesDir 固件文件路径
     */
    fun setOTAFile(mac: String, externalFilesDir: String): BleManager {
        val myBleManager = bleManagers[mac]
        BluetoothLog.d(
            TAG, "setOTAFile: $externalFilesDir"
        )
        myBleManager?.setOTAFile(File(externalFilesDir))
        return this
    }


    /**
     * Returns the bytes of the manager's OTA file, or null when the MAC has no manager. OTA code
     * applies !! to this value.
     */
    private fun getOTAFileByte(mac: String): ByteArray? {
        bleManagers[mac]?.also {
            return it.oTAFileByte
        }
        return null
    }

    /**
     * 添加iota回调,每次调用一次可以在manager添加一个监听 相应的也需要调用remove...
     * @param listener  iotaCallbacks
     */
    fun addIOTACallback(tag: String, listener: IOTACallback) {
        // A tag with no list, or an empty one, gets a new list. Otherwise the listener is
        // appended, so adding the same listener twice makes it get each event twice.
        val iotaCallback = mIOTACallbacks[tag]
        if (iotaCallback.isNullOrEmpty()) {
            val newIOTACallback = mutableListOf<IOTACallback>()
            newIOTACallback.add(listener)
            mIOTACallbacks[tag] = newIOTACallback
        } else {
            iotaCallback.add(listener)
            mIOTACallbacks[tag] = iotaCallback
        }
    }

    /**
     * The device is built with an empty service UUID, and startConnect then keeps any UUID already
     * stored on the manager. The context passed in is used only to reach the Bluetooth adapter.
     */
    fun connectBleDevice(context: Context, mac: String) {
        var device: ExtBluetoothDevice = getBluetoothDevice(context, mac)
        startConnect(applicationContext!!, device)
    }

    private fun getBluetoothDevice(context: Context, mac: String, uuid: String? = null): ExtBluetoothDevice {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val mBluetoothDevice: BluetoothDevice = bluetoothManager.adapter.getRemoteDevice(mac)
        return ExtBluetoothDevice(mBluetoothDevice, uuid ?: "")
    }

    /**
     * connectToNetwork must be set before startConnect, because startConnect reads it to decide
     * whether to arm the 10-second join timeout. Null is treated as false.
     */
    fun connectByBluetoothDevice(context: Context, device: ExtBluetoothDevice, connectToNetwork: Boolean? = false) {
        getMyBleManagerByMac(device.bluetoothDevice.address, context)?.connectToNetwork =
            connectToNetwork ?: false
        startConnect(context.applicationContext, device)
    }

    /**
     * 检查是否连接，未连接不可使用writeCharacteristic
     */
    private fun checkConnect(mac: String) {
        // Only logs when no device is stored. It does not stop the caller, and it creates a
        // manager for an unknown MAC.
        getMyBleManagerByMac(mac, applicationContext!!)?.extBluetoothDevice?.bluetoothDevice ?: run {
            ULog.d(TAG, "未建立连接，不可使用writeCharacteristic方法,mac:$mac")
        }
    }

    /**
     * 主动断开蓝牙连接   手机app操作
     * @param mac
     */
    fun disconnectBleDevice(mac: String) {
        getMyBleManagerByMac(mac, null)?.isManualDisconnect = true
        mManualDisconnectDevices.remove(mac)
        isConnected(mac).also {
            ULog.d(
                TAG, "disconnectBleDevice mac:" + mac + ",isUserDisconnect:" + getMyBleManagerByMac(
                    mac, null
                )?.isManualDisconnect
            )
            if (!it) {
                disconnect(mac)
            } else {
                disconnect(mac)
            }
        }

    }

    /**
     * mac 是否在手动断开列表中
     * @param mac
     */
    fun hasManualDisconnectDevice(mac: String): Boolean {
        return mManualDisconnectDevices.contains(mac)
    }

    /***
     * 注册蓝牙服务的监听事件
     */
    fun registerBleEventListener(listener: AppBleEventListener) {
        mBleEventListener.add(listener)
    }


    /**
     * write Callback
     * 写命令，回调是否发送成功
     * @param value
     */
    fun writeNoResp(mac: String, value: ByteArray, callback: WriteBleCallback? = null) {
        // Plain data write, not flagged as OTA. It is a no-op when the MAC has no manager.
        writeNoResp(false, mac, value, callback)
    }

    /**
     * 蓝牙系统是否开启
     */
    fun isBluetoothOpened(): Boolean {
        // Reports false when the device has no Bluetooth adapter.
        return BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
    }

    /**
     * write Callback
     * 写特征值,数据由调用者自行决定
     * @param value
     */
    fun writeNoResp(isOTA: Boolean, mac: String, value: ByteArray, callback: WriteBleCallback? = null) {
        // The isOTA flag is passed to the manager. When no manager exists, nothing is written and
        // the callback is never invoked.
        ULog.d(TAG, "开始发送数据: mac: $mac, value: ${HexUtils.byte2hex(value, true)}")
        bleManagers[mac]?.writeCharacteristic(
            isOTA, value, callback
        )

    }

    fun unregisterBleEventListener(listener: AppBleEventListener) {
        mBleEventListener.remove(listener)
    }


    /**
     * 取消OTA升级
     */
    fun cancelOTA(mac: String) {
        // Only clears the OTA mode flag. No stop command is sent, unlike stopOTA, and the next
        // 0x24 ack then resets the device's OTA counters.
        setDeviceOTA(mac, false)
    }

    /**
     * 设置OTA升级状态
     */
    fun setDeviceOTA(mac: String, isOTAUpdate: Boolean) {
        getMyBleManagerByMac(mac, applicationContext!!)?.isDeviceOTA = isOTAUpdate
    }

    /**
     * The 0x24 handler and otaFirmwareUpgrade check this flag. For a MAC never seen before, it
     * creates a manager and returns false.
     */
    fun isDeviceOTA(mac: String): Boolean {
        return getMyBleManagerByMac(mac, applicationContext!!)?.isDeviceOTA ?: false
    }

    /**
     * 设备开始升级
     */
    fun otaFirmwareUpgrade(mac: String,frameLength: Int,currentByteIndex: Int,currentSeq: Int,msgId: Int,actualPacketCount: Int) {
            if (!isDeviceOTA(mac) && !isStandardBleDevice(mac)) {
                resetOtaData(mac)
                return
            }
            val bleSeq =
                ByteUtils.getCircularlyTransportableBytes(actualPacketCount, currentSeq)
            val write0x2FByteCmd = if (isStandardBleDevice(mac)) {
                OtaCmdUtl.get0x2ECmd(
                    bleSeq[0],
                    frameLength,
                    currentByteIndex,
                    msgId,
                    getOTAFileByte(mac)
                )
            } else {
                val totalFrameHex = HexUtils.byte2hex(bleSeq)
                BluetoothLog.d(
                    TAG,
                    "toConnectBle xxxx otaFirmwareUpgrade actualPacketCount:$actualPacketCount,currentSeq:$currentSeq,totalFrameHex:$totalFrameHex"
                )
                OtaCmdUtl.get0x2FCmd(
                    bleSeq,
                    frameLength,
                    currentByteIndex,
                    msgId,
                    getOTAFileByte(mac)
                )
            }
            writeNoResp(true, mac, write0x2FByteCmd)
        }

    /**
     * 开线程发送数据
     * @param values
     */
    fun writeNoResp(mac: String, values: MutableList<ByteArray>) {
        // Writes run on a new thread, 200 ms apart, with no pause after the last one. A MAC with
        // no manager makes every write a silent no-op.
        val manager = this
        Thread {
            values.forEachIndexed { index, bytes ->
                manager.writeNoResp(mac, bytes, null)
                if (index < values.size - 1) {
                    try {
                        Thread.sleep(200)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }.start()
    }

    /**
     * 重置OTA升级
     */
    fun resetOtaData(mac: String) {
        mMaxPackageCount[mac] = 0
        mMsgIdMap[mac] = 0
    }

    fun getMFrameLength(): MutableMap<String, Int> {
        return mFrameLength
    }

    /**
     * Replaces the whole map, so references obtained earlier from the getter no longer affect this
     * manager.
     */
    fun setMFrameLength(mFrameLength: MutableMap<String, Int>) {
        this.mFrameLength = mFrameLength
    }

    fun getMMaxPackageCount(): MutableMap<String, Int> {
        return mMaxPackageCount
    }

    fun setMMaxPackageCount(mMaxPackageCount: MutableMap<String, Int>) {
        this.mMaxPackageCount = mMaxPackageCount
    }

    fun getMMsgIdMap(): MutableMap<String, Int> {
        return mMsgIdMap
    }

    fun setMMsgIdMap(mMsgIdMap: MutableMap<String, Int>) {
        this.mMsgIdMap = mMsgIdMap
    }

    fun getIOTACallback(macAddress: String): MutableList<IOTACallback>? {
        return mIOTACallbacks[macAddress]
    }

    fun removeIOTACallback(macAddress: String, listener: IOTACallback) {
        // Replaces the tag's list with a copy that has the first matching listener removed. Every
        // call also empties the global set of provisioning unicast addresses.
        mIOTACallbacks[macAddress]?.let { mIOTACallbacks[macAddress] = (it - listener).toMutableList() }
        //清空已配网设备
        ProvisioningManager.provisioningUnicastAddresss.clear()
    }

    /**
     * Drops every callback registered under this tag at once.
     */
    fun removeIOTCallback(macAddress: String) {
        mIOTACallbacks.remove(macAddress)

    }


    /**
     * Expands a 16-bit UUID onto the Bluetooth base UUID. Example: "1234" becomes
     * 00001234-0000-1000-8000-00805f9b34fb.
     */
    private fun formatBleUUId(featuresUUID: String): UUID {
        return UUID.fromString(("0000" + featuresUUID + "-0000-1000-8000-00805f9b34fb"))
    }

    /**
     * 获取链接状态  -1 没有链接
     */
    fun getConnectStatus(mac: String): Int {
        // Returns the manager's connection state constant, or -1 when no manager is returned.
        return getMyBleManagerByMac(mac, applicationContext!!)?.connectionState ?: -1
    }

    /**
     * 请求蓝牙数据版本
     */
    fun queryOTAVersion(mac: String) {
        val msgId = mMsgIdMap[mac] ?: 0
        // Written as OTA data with the current message id. The device's reply is handled by the
        // "21" case, which reports a version or that the firmware cannot be updated.
        writeNoResp(true, mac, OtaCmdUtl.get0x20Cmd(msgId))

    }


    /**
     * 设置蓝牙固件升级
     */
    fun setBleFirmwareUpdate(mac: String, otaVersion: String, firmwarePath: String, upgradeIdentification: Int) {
        BluetoothLog.d(
            TAG, "setBleFirmwareUpdate: $firmwarePath"
        )
        val msgId = mMsgIdMap[mac] ?: 0
        val sendIntCmd = if (isStandardBleDevice(mac)) {
            //标准固件升级指令
            OtaCmdUtl.getStandard0x22Cmd(msgId, otaVersion, firmwarePath)
        } else {
            OtaCmdUtl.get0x22Cmd(
                msgId, otaVersion, firmwarePath, upgradeIdentification
            )
        }
        //设备OTA每包字节大小
        mFrameLength[mac] = 120
        //先将新固件存储给manager
        setOTAFile(mac, firmwarePath)
        writeNoResp(true, mac, sendIntCmd)
        //开始OTA升级
        setDeviceOTA(mac, true)
    }

    //获取绑定蓝牙命令
    fun getBindBleCmd(mac: String, isBound: Boolean): ByteArray {
        val msgId = mMsgIdMap[mac] ?: 0
        return BleDataUtils.getBindBleCmd(msgId, isBound, mac)
    }


    /**
     * 写入绑定结果
     */
    fun setDeviceBindResultCmd(mac: String, productId: String, sessionKey: Int) {
        val msgId = mMsgIdMap[mac] ?: 0
        // The session id is taken from the last 8 bytes of the MD5 hash of productId, sessionKey
        // and mac joined together, converted to a long. It is stored with the key so the 0x13 bind
        // reply can save the session.
        val md5Bytes =
            BleHexUtils.hex2Bytes(EncryptUtils.md5Encode(productId + sessionKey + mac))
        val sessionId =
            ByteUtils.bytesToLong(Arrays.copyOfRange(md5Bytes, md5Bytes.size - 8, md5Bytes.size), false)
        val sessionBean = StandardBleSessionBean(sessionKey, sessionId.toString(), productId)
        mSessionKeyMap[mac] = sessionBean
        val bindResultCmd = BleDataUtils.getBindResultCmd(msgId, sessionKey, mac, productId, sessionId)
        writeNoResp(mac, bindResultCmd, null)
    }

    fun setServiceUUID(mac: String, serviceUUID: String) {
        // This and the other UUID setters create the manager when missing, so UUIDs can be set
        // before the connection starts.
        getMyBleManagerByMac(
            mac, applicationContext!!
        )?.setServiceUUID(serviceUUID)
    }

    fun setWriteUUID(mac: String, writeUUID: String) {
        getMyBleManagerByMac(
            mac, applicationContext!!
        )?.setWriteUUID(writeUUID)
    }

    fun setWriteOtaUUID(mac: String, writeOtaUUID: String) {
        getMyBleManagerByMac(
            mac,
            applicationContext!!
        )?.setWriteOtaUUID(writeOtaUUID)
    }

    fun setNotifyUUID(mac: String, notifyUUID: String) {
        getMyBleManagerByMac(
            mac,
            applicationContext!!)?.setNotifyUUID(notifyUUID)
    }

    fun setNotifyOtaUUID(mac: String, notifyOtaUUID: String) {
        getMyBleManagerByMac(
            mac,
            applicationContext!!
        )?.setNotifyOtaUUID(notifyOtaUUID)
    }

    /**
     * 是否是标准蓝牙设备
     */
    fun isStandardBleDevice(mac: String): Boolean {
        return getMyBleManagerByMac(
            mac,
            applicationContext!!)?.extBluetoothDevice?.extServiceUUID.equals(
            "0000FEC1-0000-1000-8000-00805f9b34fb",
            true
        )
    }


    /**
     * 在SDK连接鉴权成功之后,调用此方法会移除相关防拦截标识信息
     * @param mac String
     */
    fun removeAutoConnectDevice(mac: String) {
        mManualDisconnectDevices.remove(mac)
    }

    /**
     * Must run before getMeshManagerApi, or reading the lateinit property throws. The application
     * is obtained by reflection through SPUtils.
     */
    fun setUAMeshSmartActivatorManager() {
        mUAMeshSmartActivatorManager = UAMeshSmartActivatorManager(SPUtils.getApplicationByReflect().applicationContext, null)
        mUAMeshSmartActivatorManager.initManagerData(SPUtils.getApplicationByReflect().applicationContext)
    }

    fun getMeshManagerApi(): UAMeshSmartActivatorManager {
        return mUAMeshSmartActivatorManager
    }

    fun setDeviceObserver(observer: IDeviceObserver) {
        deviceObserver = observer
    }

    fun removeObserver() {
        deviceObserver = null
    }

    /**
     * Every manager is disconnected if connected, otherwise its queued tasks are cancelled, and
     * then the map is emptied. The work is posted, so it runs later on the main thread.
     */
    fun clear() {
        //清楚所有manager
        mHandler.post {
            // Runs on the main thread: connected managers are disconnected, pending queue tasks
            // of the others are cancelled, then every manager is dropped.
            bleManagers.forEach {
                it.value.apply {
                    if (this.isConnected) {
                        disConnectBle()
                    } else {
                        cancelQueueTask()
                    }
                }
            }
            bleManagers.clear()
        }
    }


    /**
     * Needs a non-null scan result and endPoint, or !! throws. Provisioning starts with the MAC
     * written without colons, before the Bluetooth connection. The connection then uses
     * connectToNetwork false, so no join timeout is armed.
     */
    fun connectProvisioningMeshDevice(context: Context, extDevice: ExtBluetoothDevice, staticOOBType: StaticOOBType, nodeName: String) {
        //本次配网提前储存, 后续流程调用
        val myBleManagerByMac = getMyBleManagerByMac(extDevice.scanResult?.device?.address!!, context)
        myBleManagerByMac?.extBluetoothDevice = extDevice
        val unProvisionedDevice = ProvisioningNodeBean()
        //未配网时候的设备信息
        unProvisionedDevice.scanResult = extDevice.scanResult
        myBleManagerByMac?.uAMeshSmartActivatorManager?.getMeshBeacon(extDevice.scanResult!!)?.apply {
            unProvisionedDevice.beacon = this
        }
        //预处理设备入网功能
        val secret = extDevice.secret
        unProvisionedDevice.productID = extDevice.productID
        unProvisionedDevice.mac = extDevice.bluetoothDevice.address.replace(":", "")
        unProvisionedDevice.secret = secret
        unProvisionedDevice.isFastProvisioning = extDevice.isFastProvisioning
        unProvisionedDevice.endPoint = extDevice.endPoint!!
        myBleManagerByMac?.uAMeshSmartActivatorManager?.startProvisioningWithStaticOOB(
            unProvisionedDevice, staticOOBType, nodeName, BleManagerConnectProvisioningMeshDeviceLambda
        )
        connectByBluetoothDevice(context.applicationContext, extDevice, false)
    }

    /**
     * Mesh设备-同步mesh设备状态(单个元素)
     */
    fun sendMeshGenericOnOff(
        mac: String,
        unacknowledged: Int,
        state: Boolean,
        transitionSteps: Int? = 1,
        transitionStepResolution: Int? = 1,
        delay: Int? = 1,
        unicastAddress: Int? = null
    ) {
        getMyBleManagerByMac(mac, null).apply {
            this?.uAMeshSmartActivatorManager?.sendGenericOnOff(
                unacknowledged,
                state,
                transitionSteps!!,
                transitionStepResolution!!,
                delay!!,
                unicastAddress
            )
        }
    }

    /**
     * Mesh设备-重置mesh设备
     */

    fun onMeshNodeReset(mac: String, unicastAddress: Int? = null, isProxyCtrl: Boolean) {
        getMyBleManagerByMac(mac, null)?.apply {
            this.uAMeshSmartActivatorManager?.onNodeReset(unicastAddress)
            if (isProxyCtrl) {
                onDestroy()
            }
        }
    }

    /**
     * 连接mesh设备
     */
    fun connectMeshDevice(context: Context, device: ExtBluetoothDevice, connectToNetwork: Boolean) {
        BluetoothLog.e(TAG, "connectMeshDevice1 ExtBluetoothDevice: $device")
        val myBleManagerByMac = getMyBleManagerByMac(device.bluetoothDevice.address, null)
        myBleManagerByMac?.connectToNetwork = connectToNetwork
        if (device.unicastAddress == null) {
            ULog.e(TAG, "unicastAddress is null not connect mesh...")
            return
        }
        myBleManagerByMac?.uAMeshSmartActivatorManager?.unicastAddress = device.unicastAddress!!
        startConnect(context, device)
    }

    fun connectMeshDevice(
        context: Context, mac: String, unicastAddress: Int, connectToNetwork: Boolean, networkType: String?
    ) {
        // Builds the device from the adapter with the given unicast address and network type, then
        // runs the same checks as the overload above.
        val device = getBluetoothDevice(context, mac)
        device.unicastAddress = unicastAddress
        device.networkType = networkType
        BluetoothLog.e(TAG, "connectMeshDevice2 ExtBluetoothDevice: $device")
        connectMeshDevice(context, device, connectToNetwork)
    }

    /**
     * 获取mesh设备返回的状态，发送指定设备的未确认消息(单个元素)
     */
    fun getMeshDeviceStatus(mac: String, unicastAddress: Int? = null, isProxyCtrl: Boolean) {
        getMyBleManagerByMac(mac, null).apply {
            this?.uAMeshSmartActivatorManager?.getMeshDeviceStatus(isProxyCtrl, unicastAddress)
        }
    }

    /**
     * 设置mesh设备亮度
     */
    fun setMeshLightBrightness(
        mac: String, unacknowledged: Int, brightness: Int, unicastAddress: Int? = null
    ) {
        getMyBleManagerByMac(mac, null).apply {
            this?.uAMeshSmartActivatorManager?.sendMeshLightBrightness(unacknowledged, brightness, unicastAddress)
        }
    }

    /**
     * 设置mesh设置色温
     */
    fun setMeshColorTemperature(
        mac: String, unacknowledged: Int, brightness: Int, colorTemperature: Int, unicastAddress: Int? = null
    ) {
        getMyBleManagerByMac(mac, null).apply {
            this?.uAMeshSmartActivatorManager?.setMeshColorTemperature(unacknowledged, brightness, colorTemperature, unicastAddress)
        }
    }

    /**
     * 设置mesh常用命令
     */
    fun setMeshCommonCmd(
        mac: String, unacknowledged: Int, dpDataMap: Map<Int, DpPointDataBean>, unicastAddress: Int? = null, opCodeHex: String?
    ) {
        getMyBleManagerByMac(mac, null).apply {
            this?.uAMeshSmartActivatorManager?.setMeshCommonCmd(
                unacknowledged, dpDataMap, unicastAddress, opCodeHex
            )
        }
    }

    /**
     * 设置mesh一键场景
     */
    fun setMeshSceneCommonCmd(
        mac: String, unacknowledged: Int, sceneId: Int, dpDataMap: Map<Int, DpPointDataBean>, unicastAddress: Int? = null, block: (Int) -> Unit
    ) {
        getMyBleManagerByMac(mac, null).apply {
            this?.uAMeshSmartActivatorManager?.setMeshSceneCommonCmd(
                unacknowledged, sceneId, dpDataMap, unicastAddress, block
            )
        }
    }

    /**
     * 获取当前连接设备的unicastAddress
     */
    fun getUnicastAddress(mac: String): Int? {
        // The return inside apply leaves this function. The result is null when the manager has no
        // activator.
        getMyBleManagerByMac(mac, null).apply {
            return this?.uAMeshSmartActivatorManager?.unicastAddress
        }
    }

    /**
     * 获取设备的开关状态
     */
    fun getGenericOnOffGet(mac: String, unicastAddress: Int? = null) {
        getMyBleManagerByMac(mac, null).apply {
            this?.uAMeshSmartActivatorManager?.getGenericOnOff(unicastAddress)
        }
    }

    /**
     * 创建分组或者添加子设备
     */
    fun createGroupOrAddSubDevice(mac: String, groupName: String, unicastAddressList: List<Int>): Group? {
        getMyBleManagerByMac(mac, null).apply {
            return this?.uAMeshSmartActivatorManager?.createGroupOrAddSubDevice(groupName, unicastAddressList)
        }
    }

    /**
     * 创建分组或者添加子设备(房间)
     */
    fun createRoomGroupOrAddSubDevice(
        mac: String, roomName: String, roomUnicastAddress: Int, unicastAddressList: List<Int>? = null
    ) {
        getMyBleManagerByMac(mac, null).apply {
            this?.uAMeshSmartActivatorManager?.createRoomGroupOrAddSubDevice(roomUnicastAddress, roomName, unicastAddressList)
        }
    }

    /**
     * 加入分组(单个设备添加进分组)
     */
    fun deviceAddToGroup(
        mac: String, unicastAddress: Int, unicastAddressList: List<Int>
    ) {
        getMyBleManagerByMac(mac, null).apply {
            this?.uAMeshSmartActivatorManager?.deviceAddToGroup(unicastAddress, unicastAddressList)
        }
    }

    /**
     * 删除分组或者删除子设备
     */
    fun deleteGroup(
        mac: String, groupAddress: Int, unicastAddressList: List<Int?>, isDeleteGroup: Boolean? = false
    ) {
        getMyBleManagerByMac(mac, null).apply {
            // Null entries are dropped from the address list before the activator gets it.
            this?.uAMeshSmartActivatorManager?.deleteGroup(groupAddress, unicastAddressList.filterNotNull(), isDeleteGroup)
        }
    }

    /**
     * 修改设备名称
     */

    fun updateDeviceName(
        mac: String, unicastAddress: Int, deviceName: String
    ) {
        getMyBleManagerByMac(mac, null).apply {
            this?.uAMeshSmartActivatorManager?.updateNodeName(unicastAddress, deviceName)
        }
    }

    /**
     * 修改分组名称
     */
    fun updateGroupName(
        mac: String, groupAddress: Int, groupName: String
    ) {
        getMyBleManagerByMac(mac, null).apply {
            this?.uAMeshSmartActivatorManager?.updateGroupName(groupAddress, groupName)
        }
    }

    /**
     * 是否已为广播解析
     */
    fun isAdvertisingWithNetworkIdentity(
        mac: String, serviceData: ByteArray
    ): Boolean? {
        getMyBleManagerByMac(mac, null).apply {
            return this?.uAMeshSmartActivatorManager?.isAdvertisingWithNetworkIdentity(serviceData)
        }
    }

    /**
     * 是否与节点识别一起播放
     */
    fun isAdvertisedWithNodeIdentity(
        mac: String, serviceData: ByteArray
    ): Boolean? {
        getMyBleManagerByMac(mac, null).apply {
            return this?.uAMeshSmartActivatorManager?.isAdvertisedWithNodeIdentity(serviceData)
        }
    }

    /**
     * 设备是否已配网完成
     */

    fun isProvisioningComplete(mac: String): Boolean? {
        getMyBleManagerByMac(mac, null).apply {
            // This returns the provisioning-complete flag of the manager.
            return this?.isProvisioningComplete
        }
    }


    /**
     * 取消配网（清空配网状态）
     */

    fun cancelDevicePair() {
        //清空已配网设备
        ProvisioningManager.provisioningUnicastAddresss.clear()
    }

    /**
     * 获取所有已连接到App的设备的集合
     */

    fun getRryConnectDevice(): List<String> {
        // A copy of the manual set, so later changes to the set do not affect the returned list.
        return mManualDisconnectDevices.toList()
    }

    /**
     * 物模型协议(or操作Scene)
     */
    fun sendExecuteDeviceScene(macAddress: String, unacknowledged: Int, sceneNumber: Int, unicastAddress: Int, block: (Int) -> Unit) {
        getMyBleManagerByMac(macAddress, null).apply {
            this?.uAMeshSmartActivatorManager?.sendExecuteDeviceScene(unacknowledged, sceneNumber, unicastAddress, block)
        }
    }

    /**
     * 物模型协议(删除Scene)
     */

    fun deleteScene(macAddress: String, unacknowledged: Int, sceneNumber: Int, unicastAddress: Int, block: (Int) -> Unit) {
        getMyBleManagerByMac(macAddress, null).apply {
            this?.uAMeshSmartActivatorManager?.deleteScene(unacknowledged, sceneNumber, unicastAddress, block)
        }
    }

    /**
     * 写入命令
     */

    fun writeCharacteristic(macAddress: String, byteArray: ByteArray, callback: WriteBleCallback? = null, serviceUUID: UUID, writeCharUUID: UUID) {
        getMyBleManagerByMac(macAddress, null).apply {
            this?.extWriteCharacteristic(byteArray, serviceUUID, writeCharUUID, callback)
        }
    }

    /**
     * 设置mesh常用命令
     */
    fun setMeshCommonCmd(
        mac: String, opcode: Int, byteArray: ByteArray, acknowledged: Int, unicastAddress: Int, block: ((Int) -> Unit)? = null
    ) {
        getMyBleManagerByMac(mac, null).apply {
            this?.uAMeshSmartActivatorManager?.sendExtVendorModelMessage(
                opcode, byteArray, acknowledged, unicastAddress, block
            )
        }
    }

    /**
     * 获取Mesh已配网的节点信息
     */
    fun getProvisionedMeshNode(mac: String, unicastAddress: Int): ProvisionedMeshNode? {
        getMyBleManagerByMac(mac, null).apply {
            return this?.uAMeshSmartActivatorManager?.getProvisionedMeshNode(unicastAddress)
        }
    }

    fun startDevicePair() {
    }


    /**
     * The write overloads take this as an optional callback and pass it to the manager, which
     * reports a write result code.
     */
    interface WriteBleCallback {
        fun onWriteResult(code: Int)
    }

    /**
     * 蓝牙事件监听
     */
    private interface BleEventListener {
        fun onBleConnectFailed(deviceMac: String)

        fun onBleConnected(deviceMac: String)

        fun onBleDisconnected(deviceMac: String)

        fun onBleOpenNotifySuccess(deviceMac: String)

        fun onBleNotifyData(deviceMac: String, data: ByteArray)
    }

    /**
     * Empty methods let subclasses override only the events they need. The mac property is mutable
     * and is never read in this class.
     */
    open class AppBleEventListener(var mac: String) :
        BleEventListener {
        override fun onBleConnectFailed(deviceMac: String) {

        }

        override fun onBleConnected(deviceMac: String) {

        }

        override fun onBleDisconnected(deviceMac: String) {

        }

        override fun onBleOpenNotifySuccess(deviceMac: String) {

        }

        override fun onBleNotifyData(deviceMac: String, data: ByteArray) {

        }
    }


}
