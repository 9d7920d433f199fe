package cn.com.cynoro.networkconfig.manager.ext

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import cn.com.cynoro.networkconfig.bean.ExtBluetoothDevice
import cn.com.cynoro.networkconfig.manager.BleManager.Companion.WRITE_RESULT_FAILED
import cn.com.cynoro.networkconfig.manager.BleManager.Companion.WRITE_RESULT_NO_CHAR
import cn.com.cynoro.networkconfig.manager.BleManager.Companion.WRITE_RESULT_NO_SERVICE
import cn.com.cynoro.networkconfig.manager.BleManager.Companion.WRITE_RESULT_SUCCESS
import cn.com.cynoro.networkconfig.manager.BleManager.WriteBleCallback
import cn.com.cynoro.networkconfig.mesh.UAMeshSmartActivatorManager
import cn.com.cynoro.networkconfig.utils.BleConstants
import java.io.File
import java.util.UUID
import no.nordicsemi.android.ble.BleManager
import no.nordicsemi.android.mesh.MeshManagerApi
import no.nordicsemi.android.mesh.provisionerstates.ProvisioningState
import no.nordicsemi.android.mesh.transport.MeshMessage

/**
 * The GATT connection to one device (one instance per MAC in the app's BleManager), on Nordic's
 * BLE library. A mesh device is talked to through its Mesh Provisioning service (0x1827, Data In
 * 0x2ADB / Data Out 0x2ADC) while it is provisioned and its Mesh Proxy service (0x1828, 0x2ADD /
 * 0x2ADE) afterwards; the mesh PDUs go to and from its UAMeshSmartActivatorManager. Other devices
 * have a data service - 0xFFB0 (write 0xFFB1, notify 0xFFB2) or, for standard-BLE devices, 0xFEC1
 * (write 0xFEC2, notify 0xFEC3) - and every device may have the OTA characteristics 0xFFB4 (write)
 * and 0xFFB5 (notify) in 0xFFB0; a standard-BLE device takes OTA frames on its data pair.
 * Notifications of the OTA characteristic, and all of a standard-BLE device, are protocol frames
 * (isNotifyResponse = true); the rest are passed on raw.
 */
@SuppressLint("MissingPermission")
class MyBleManager(context: Context) : BleManager(context) {
    val mUAMeshSmartActivatorManager = UAMeshSmartActivatorManager(context, this)
    val uAMeshSmartActivatorManager: UAMeshSmartActivatorManager?
        get() = mUAMeshSmartActivatorManager

    var extBluetoothDevice: ExtBluetoothDevice? = null
    /** Connected to join the device to the network, or to control it (not to provision it). */
    var connectToNetwork = false
    var isManualDisconnect = false
    var isAllowOTA = false
    var isDeviceOTA = false
    var oTAFileByte: ByteArray? = null
        private set
    private var isDeviceReady = false

    private var serviceUUID: UUID? = null
    private var writeUUID: UUID? = null
    private var notifyUUID: UUID? = null
    private var writeOtaUUID: UUID? = null
    private var notifyOtaUUID: UUID? = null

    private var gatt: BluetoothGatt? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    private var notifyCharacteristic: BluetoothGattCharacteristic? = null
    private var writeOtaCharacteristic: BluetoothGattCharacteristic? = null
    private var notifyOtaCharacteristic: BluetoothGattCharacteristic? = null
    private var isMeshLink = false

    private var realConnectListener: ((BluetoothDevice?) -> Unit)? = null
    private var notifyListener: ((BluetoothDevice?, UUID, UUID, ByteArray?, Boolean?) -> Unit)? = null
    private var provisioningStateListener: ((BluetoothDevice?, ProvisioningState.States?, Int?) -> Unit)? = null
    private var meshMessageListener: ((BluetoothDevice?, Int, MeshMessage?) -> Unit)? = null

    /** A device found by its mesh service, mesh network type, or with a mesh address. */
    val isMeshDevice: Boolean
        get() = extBluetoothDevice.let {
            it != null && (it.extServiceUUID.equals(MeshManagerApi.MESH_PROXY_UUID.toString(), true) ||
                    it.extServiceUUID.equals(MeshManagerApi.MESH_PROVISIONING_UUID.toString(), true) ||
                    BleConstants.isMeshDeviceType(it.networkType) || it.unicastAddress != null)
        }

    val isProvisioningComplete: Boolean
        get() = mUAMeshSmartActivatorManager.isAlreadyProvisioningCompleted()

    private val isStandard: Boolean
        get() = extBluetoothDevice?.extServiceUUID.equals(STANDARD_SERVICE.toString(), true)

    fun setDefaultUUID() {
        if (isStandard) {
            serviceUUID = STANDARD_SERVICE
            writeUUID = uuid16("FEC2")
            notifyUUID = uuid16("FEC3")
            writeOtaUUID = writeUUID
            notifyOtaUUID = notifyUUID
        } else {
            serviceUUID = OTA_SERVICE
            writeUUID = uuid16("FFB1")
            notifyUUID = uuid16("FFB2")
            writeOtaUUID = uuid16("FFB4")
            notifyOtaUUID = uuid16("FFB5")
        }
    }

    fun setServiceUUID(uuid: String) {
        serviceUUID = UUID.fromString(uuid)
    }

    fun setWriteUUID(uuid: String) {
        writeUUID = UUID.fromString(uuid)
    }

    fun setWriteOtaUUID(uuid: String) {
        writeOtaUUID = UUID.fromString(uuid)
    }

    fun setNotifyUUID(uuid: String) {
        notifyUUID = UUID.fromString(uuid)
    }

    fun setNotifyOtaUUID(uuid: String) {
        notifyOtaUUID = UUID.fromString(uuid)
    }

    fun setIsDeviceReady(ready: Boolean) {
        isDeviceReady = ready
    }

    /** Called once the services are found and notifications are on. */
    fun setOnRealConnectListener(listener: (BluetoothDevice?) -> Unit) {
        realConnectListener = listener
    }

    /** Notifications: device, service, characteristic, value, whether it is a protocol frame. */
    fun setOnListener(listener: (BluetoothDevice?, UUID, UUID, ByteArray?, Boolean?) -> Unit) {
        notifyListener = listener
    }

    /** Provisioning outcome: device, state, the node's unicast address on success. */
    fun setOnMeshProvisioningStateListener(listener: (BluetoothDevice?, ProvisioningState.States?, Int?) -> Unit) {
        provisioningStateListener = listener
    }

    /** Mesh messages received through the proxy: device, source address, message. */
    fun setOnUpdateMeshMessageListener(listener: (BluetoothDevice?, Int, MeshMessage?) -> Unit) {
        meshMessageListener = listener
    }

    fun setOTAFile(file: File) {
        oTAFileByte = if (file.isFile) file.readBytes() else null
    }

    fun extConnect(device: BluetoothDevice, autoConnect: Boolean, onFail: (BluetoothDevice, Int) -> Unit) {
        connect(device).useAutoConnect(autoConnect).timeout(CONNECT_TIMEOUT).fail { d, status -> onFail(d, status) }.enqueue()
    }

    fun disConnectBle() {
        disconnect().enqueue()
    }

    fun cancelQueueTask() {
        cancelQueue()
    }

    fun onDestroy() {
        cancelQueue()
        disconnect().enqueue()
        close()
    }

    /** Writes to the data characteristic, or to the OTA one when isOTA. */
    fun writeCharacteristic(isOTA: Boolean?, bytes: ByteArray, callback: WriteBleCallback? = null) {
        val characteristic = if (isOTA == true) writeOtaCharacteristic ?: writeCharacteristic else writeCharacteristic
        write(characteristic, bytes, callback)
    }

    fun extWriteCharacteristic(bytes: ByteArray, service: UUID, characteristic: UUID, callback: WriteBleCallback?) {
        val gattService = gatt?.getService(service) ?: run {
            callback?.onWriteResult(WRITE_RESULT_NO_SERVICE)
            return
        }
        write(gattService.getCharacteristic(characteristic), bytes, callback)
    }

    private fun write(characteristic: BluetoothGattCharacteristic?, bytes: ByteArray, callback: WriteBleCallback?) {
        if (characteristic == null) {
            callback?.onWriteResult(if (gatt == null) WRITE_RESULT_NO_SERVICE else WRITE_RESULT_NO_CHAR)
            return
        }
        writeCharacteristic(characteristic, bytes, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE)
            .done { callback?.onWriteResult(WRITE_RESULT_SUCCESS) }
            .fail { _, _ -> callback?.onWriteResult(WRITE_RESULT_FAILED) }
            .enqueue()
    }

    /** Sends one proxy PDU (a provisioning or network PDU with its header) to the mesh service. */
    fun sendMeshPdu(pdu: ByteArray) {
        write(if (isMeshLink) writeCharacteristic else null, pdu, null)
    }

    fun onProvisioningState(state: ProvisioningState.States, unicastAddress: Int?) {
        provisioningStateListener?.invoke(bluetoothDevice, state, unicastAddress)
    }

    fun onMeshMessage(src: Int, message: MeshMessage) {
        meshMessageListener?.invoke(bluetoothDevice, src, message)
    }

    override fun isRequiredServiceSupported(gatt: BluetoothGatt): Boolean {
        this.gatt = gatt
        val meshService = if (isMeshDevice) {
            val proxy = gatt.getService(MeshManagerApi.MESH_PROXY_UUID)
            val provisioning = gatt.getService(MeshManagerApi.MESH_PROVISIONING_UUID)
            if (mUAMeshSmartActivatorManager.isProvisioningPending()) provisioning ?: proxy else proxy ?: provisioning
        } else null
        isMeshLink = meshService != null
        if (meshService != null) {
            val proxy = meshService.uuid == MeshManagerApi.MESH_PROXY_UUID
            writeCharacteristic = meshService.getCharacteristic(uuid16(if (proxy) "2ADD" else "2ADB"))
            notifyCharacteristic = meshService.getCharacteristic(uuid16(if (proxy) "2ADE" else "2ADC"))
        } else {
            val service = gatt.getService(serviceUUID ?: OTA_SERVICE)
            writeCharacteristic = service?.getCharacteristic(writeUUID)
            notifyCharacteristic = service?.getCharacteristic(notifyUUID)
        }
        val otaService = if (isStandard) gatt.getService(STANDARD_SERVICE) else gatt.getService(OTA_SERVICE)
        writeOtaCharacteristic = otaService?.getCharacteristic(writeOtaUUID ?: uuid16("FFB4"))
        notifyOtaCharacteristic = otaService?.getCharacteristic(notifyOtaUUID ?: uuid16("FFB5"))
        return writeCharacteristic != null && notifyCharacteristic != null
    }

    override fun initialize() {
        requestMtu(MTU).enqueue()
        val data = notifyCharacteristic ?: return
        setNotificationCallback(data).with { device, value -> onData(device, data, value.value, isStandard) }
        enableNotifications(data).enqueue()
        val ota = notifyOtaCharacteristic
        if (ota != null && ota != data) {
            setNotificationCallback(ota).with { device, value -> onData(device, ota, value.value, true) }
            enableNotifications(ota).enqueue()
        }
    }

    private fun onData(device: BluetoothDevice, characteristic: BluetoothGattCharacteristic, value: ByteArray?, isFrame: Boolean) {
        if (isMeshLink && characteristic == notifyCharacteristic) {
            value?.let { mUAMeshSmartActivatorManager.handleNotification(it) }
        } else {
            notifyListener?.invoke(device, characteristic.service.uuid, characteristic.uuid, value, isFrame)
        }
    }

    override fun onDeviceReady() {
        realConnectListener?.invoke(bluetoothDevice)
    }

    override fun onServicesInvalidated() {
        gatt = null
        writeCharacteristic = null
        notifyCharacteristic = null
        writeOtaCharacteristic = null
        notifyOtaCharacteristic = null
        isMeshLink = false
        isDeviceReady = false
    }

    companion object {
        private const val MTU = 517
        private const val CONNECT_TIMEOUT = 10_000L
        private val OTA_SERVICE = uuid16("FFB0")
        private val STANDARD_SERVICE = uuid16("FEC1")

        private fun uuid16(short: String): UUID = UUID.fromString("0000$short-0000-1000-8000-00805f9b34fb")
    }
}
