package cn.com.cynoro.networkconfig.mesh

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.ParcelUuid
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.bean.DpPointDataBean
import cn.com.cynoro.networkconfig.enums.MeshDpType
import cn.com.cynoro.networkconfig.manager.ext.MyBleManager
import com.google.gson.Gson
import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.Group
import no.nordicsemi.android.mesh.InternalProvisioningCallbacks
import no.nordicsemi.android.mesh.InternalTransportCallbacks
import no.nordicsemi.android.mesh.MeshManagerApi
import no.nordicsemi.android.mesh.MeshNetwork
import no.nordicsemi.android.mesh.MeshProvisioningStatusCallbacks
import no.nordicsemi.android.mesh.Scene
import no.nordicsemi.android.mesh.bean.ProvisioningNodeBean
import no.nordicsemi.android.mesh.manager.ProvisioningManager
import no.nordicsemi.android.mesh.provisionerstates.ProvisioningDataState
import no.nordicsemi.android.mesh.provisionerstates.ProvisioningRandomConfirmationState
import no.nordicsemi.android.mesh.provisionerstates.ProvisioningState
import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode
import no.nordicsemi.android.mesh.transport.GenericOnOffStatus
import no.nordicsemi.android.mesh.transport.LightCtlStatus
import no.nordicsemi.android.mesh.transport.LightLightnessStatus
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode
import no.nordicsemi.android.mesh.transport.VendorModelMessageStatus
import no.nordicsemi.android.mesh.utils.AuthenticationOOBMethods
import no.nordicsemi.android.mesh.utils.SecureUtils
import no.nordicsemi.android.mesh.utils.StaticOOBType
import no.nordicsemi.android.support.v18.scanner.ScanResult

/**
 * The app's side of the mesh for one connection (one MyBleManager), or for the whole network when
 * built without one (BleManager keeps such an instance for the scenes).
 *
 * The network (keys, IV index, nodes, groups, scenes, sequence number) is shared by all instances
 * and kept in the app's preferences; initManagerData creates it on first use with random keys.
 * Provisioning runs the UA (fast) exchange of the project's provisioning states: provisioner random
 * (03 A0) -> device confirmation (03 A1, checked) -> provisioning data (03 A2) and application key
 * (03 A3) -> device's Provisioning Complete (03 08); such a node's device key is the session key.
 * The standard exchange runs Invite, Capabilities, Start, ECDH public keys on P-256, Confirmation,
 * Random and Data (static OOB authentication) up to Provisioning Complete; such a node gets its
 * device key but no application key (no caller asks for a Config AppKey Add).
 * Messages go through the proxy as network PDUs (MeshNetworkPdu): the SIG Generic OnOff, Light
 * Lightness, Light CTL and configuration (subscriptions, node reset) messages, and vendor messages
 * of company 0x0AA5: 0xD1 set attributes (answered by 0xD4 with their values), 0xD2 the same
 * unacknowledged, 0xD5 get all attributes (answered by 0xD4), 0xD0 scene operation (1 recall,
 * 2 delete, 3 store; answered by 0xD3 with the TID). An attribute is a 2-byte type (big-endian as
 * the app parses 0xD4) and its value.
 */
class UAMeshSmartActivatorManager(context: Context, private val bleManager: MyBleManager?) :
    InternalProvisioningCallbacks, InternalTransportCallbacks, MeshProvisioningStatusCallbacks {

    private val TAG = "UAMeshSmartActivator"
    private val appContext = context.applicationContext

    /** The node this connection talks to when a command names no address. */
    var unicastAddress: Int = 0

    private var provisioningNode: ProvisioningNodeBean? = null
    private var unprovisionedNode: UnprovisionedMeshNode? = null
    private var nodeName = ""
    private var randomState: ProvisioningRandomConfirmationState? = null
    private var provisioningComplete = false
    private var standard: StandardProvisioning? = null
    private var pdu: MeshNetworkPdu? = null
    private var tid = 0

    /** Connection events of the link, as BleManager passes them on. */
    interface BleMeshManagerCallbacks {
        fun onDeviceConnecting(device: BluetoothDevice) {}
        fun onDeviceConnected(device: BluetoothDevice) {}
        fun onDeviceReady(device: BluetoothDevice) {}
        fun onDeviceDisconnecting(device: BluetoothDevice) {}
        fun onDeviceDisconnected(device: BluetoothDevice) {}
    }

    val bleMeshManagerCallbacks: BleMeshManagerCallbacks = object : BleMeshManagerCallbacks {
        override fun onDeviceReady(device: BluetoothDevice) {
            if (isProvisioningPending()) startProvisioning()
        }

        override fun onDeviceDisconnected(device: BluetoothDevice) {
            if (isProvisioningPending()) provisioningFail()
        }
    }

    fun initManagerData(context: Context) {
        network(context)
    }

    /** Scenes kept in the mesh network (the app moves them to its own list). */
    val scenes: List<Scene>
        get() = network(appContext).scenes

    fun removeScene(number: Int) {
        network(appContext).scenes.removeAll { it.number == number }
        save(appContext)
    }

    fun isProvisioningPending(): Boolean = provisioningNode != null && !provisioningComplete

    fun isAlreadyProvisioningCompleted(): Boolean =
        provisioningComplete || (unicastAddress != 0 && getProvisionedMeshNode(unicastAddress) != null)

    /** The unprovisioned device beacon of a scan result: Device UUID (16 bytes) and OOB information (2 bytes). */
    fun getMeshBeacon(scanResult: ScanResult): ByteArray? =
        scanResult.scanRecord?.getServiceData(ParcelUuid(MeshManagerApi.MESH_PROVISIONING_UUID))

    /**
     * Prepares provisioning of node with static OOB authentication; it starts once the connection is
     * ready. callback gets code 0 and the assigned address.
     */
    fun startProvisioningWithStaticOOB(
        node: ProvisioningNodeBean, staticOOBType: StaticOOBType, nodeName: String,
        callback: (Int, String, BluetoothDevice?) -> Unit
    ) {
        val network = network(appContext)
        val address = nextUnicastAddress(network)
        ProvisioningManager.provisioningUnicastAddresss.add(address)
        provisioningNode = node
        provisioningComplete = false
        this.nodeName = nodeName
        unprovisionedNode = UnprovisionedMeshNode().apply {
            setUnicastAddress(address)
            setNetworkData(network.netKey, 0, byteArrayOf(0), ivIndexBytes(network.ivIndex))
            authMethodUsed = AuthenticationOOBMethods.STATIC_OOB_AUTHENTICATION
        }
        callback(0, "unicast address $address", bleManager?.bluetoothDevice)
    }

    private fun startProvisioning() {
        val node = unprovisionedNode ?: return
        val bean = provisioningNode ?: return
        if (bean.isFastProvisioning) {
            randomState = ProvisioningRandomConfirmationState(node, this, this, this).apply {
                setProvisioningNode(bean)
                executeSend()
            }
        } else {
            standard = StandardProvisioning(node, bean, this).also { it.start() }
        }
    }

    /** A notification of the mesh service: a proxy PDU (provisioning or network). */
    fun handleNotification(proxyPdu: ByteArray) {
        if (proxyPdu.isEmpty()) return
        when (proxyPdu[0]) {
            MeshNetworkPdu.PROXY_PROVISIONING_PDU -> onProvisioningPdu(proxyPdu)
            MeshNetworkPdu.PROXY_NETWORK_PDU -> onNetworkPdu(proxyPdu.copyOfRange(1, proxyPdu.size))
        }
    }

    private fun onProvisioningPdu(pdu: ByteArray) {
        val node = unprovisionedNode ?: return
        val bean = provisioningNode ?: return
        if (pdu.size < 2) return
        when (pdu[1].toInt() and 0xFF) {
            TYPE_COMPLETE -> provisioningSucceeded(node, bean)
            TYPE_FAILED -> provisioningFail()
            TYPE_FAST_CONFIRMATION -> {
                if (randomState?.parseData(pdu) != true) {
                    ULog.e(TAG, "device confirmation does not match, mac:${bean.mac}")
                    provisioningFail()
                    return
                }
                ProvisioningDataState(node, this, this, this).apply {
                    setProvisioningNode(bean)
                    executeSend()
                    sendBindAppKeyData(network(appContext))
                }
            }
            else -> if (standard?.onPdu(pdu) == false) provisioningFail()
        }
    }

    /** Continues the standard exchange with the project's random/confirmation and data states. */
    internal fun runRandomAndData(node: UnprovisionedMeshNode, bean: ProvisioningNodeBean, provisioneeRandomPdu: ByteArray?): Boolean {
        if (provisioneeRandomPdu == null) {
            randomState = ProvisioningRandomConfirmationState(node, this, this, this).apply {
                setProvisioningNode(bean)
                executeSend()
            }
            return true
        }
        if (randomState?.parseData(provisioneeRandomPdu) != true) return false
        ProvisioningDataState(node, this, this, this).apply {
            setProvisioningNode(bean)
            executeSend()
        }
        return true
    }

    private fun provisioningSucceeded(node: UnprovisionedMeshNode, bean: ProvisioningNodeBean) {
        val network = network(appContext)
        val deviceKey = if (bean.isFastProvisioning) node.sessionKey else node.deviceKey
        network.nodes.removeAll { it.unicastAddress == node.unicastAddress }
        network.nodes.add(ProvisionedMeshNode(node.unicastAddress, bean.endPoint, deviceKey, nodeName))
        save(appContext)
        ProvisioningManager.provisioningUnicastAddresss.remove(node.unicastAddress)
        provisioningComplete = true
        unicastAddress = node.unicastAddress
        ULog.d(TAG, "provisioned mac:${bean.mac}, unicast address:${node.unicastAddress}")
        bleManager?.onProvisioningState(ProvisioningState.States.PROVISIONING_SUCCESS, node.unicastAddress)
    }

    fun provisioningFail() {
        val node = unprovisionedNode ?: return
        provisioningNode = null
        unprovisionedNode = null
        randomState = null
        standard = null
        ProvisioningManager.provisioningUnicastAddresss.remove(node.unicastAddress)
        bleManager?.onProvisioningState(ProvisioningState.States.PROVISIONING_FAILED, null)
    }

    override fun sendProvisioningPdu(meshNode: UnprovisionedMeshNode, pdu: ByteArray) {
        bleManager?.sendMeshPdu(pdu)
    }

    override fun onProvisioningStateChanged(meshNode: UnprovisionedMeshNode, state: ProvisioningState.States, data: ByteArray) {
        ULog.d(TAG, "provisioning state: $state")
    }

    override fun generateConfirmationInputs(provisionerPublicKeyXY: ByteArray, provisioneePublicKeyXY: ByteArray): ByteArray =
        standard?.confirmationInputs(provisionerPublicKeyXY, provisioneePublicKeyXY) ?: ByteArray(0)

    private fun onNetworkPdu(networkPdu: ByteArray) {
        val network = network(appContext)
        val codec = codec(network)
        val received = codec.decode(networkPdu) ?: return
        val key = if (received.akf) network.appKeys.firstOrNull()?.key else getProvisionedMeshNode(received.src)?.deviceKey
        val access = key?.let { codec.decrypt(received, it, !received.akf) } ?: return
        val (opCode, length) = MeshNetworkPdu.opCode(access)
        val parameters = access.copyOfRange(length, access.size)
        val message: MeshMessage = when {
            length == 3 -> VendorModelMessageStatus(received.src, access)
            opCode == 0x8204 -> GenericOnOffStatus(received.src, parameters)
            opCode == 0x824E -> LightLightnessStatus(received.src, parameters)
            opCode == 0x8260 -> LightCtlStatus(received.src, parameters)
            else -> {
                ULog.d(TAG, "mesh message 0x${Integer.toHexString(opCode)} from ${received.src}")
                return
            }
        }
        bleManager?.onMeshMessage(received.src, message)
    }

    private fun codec(network: MeshNetwork): MeshNetworkPdu =
        pdu ?: MeshNetworkPdu(network.netKey, network.ivIndex).also { pdu = it }

    /** Sends one access message to dst (the connected node when null); returns its TID. */
    private fun send(dst: Int?, opCode: Int, parameters: ByteArray, withDeviceKey: Boolean = false): Int {
        val network = network(appContext)
        val target = dst ?: unicastAddress
        val key = if (withDeviceKey) getProvisionedMeshNode(target)?.deviceKey else network.appKeys.first().key
        if (key == null) {
            ULog.e(TAG, "no key for 0x${Integer.toHexString(target)}")
            return tid
        }
        codec(network).encode(network.provisionerAddress, target, key, withDeviceKey, MeshNetworkPdu.access(opCode, parameters)) {
            network.nextSequenceNumber()
        }.forEach { bleManager?.sendMeshPdu(it) }
        save(appContext)
        return tid
    }

    private fun nextTid(): Int {
        tid = (tid + 1) and 0xFF
        return tid
    }

    fun sendGenericOnOff(unacknowledged: Int, state: Boolean, transitionSteps: Int, transitionStepResolution: Int, delay: Int, unicastAddress: Int?) {
        val transition = ((transitionStepResolution and 0x03) shl 6) or (transitionSteps and 0x3F)
        send(unicastAddress, if (unacknowledged == 1) 0x8203 else 0x8202,
            byteArrayOf(if (state) 1 else 0, nextTid().toByte(), transition.toByte(), delay.toByte()))
    }

    fun getGenericOnOff(unicastAddress: Int?) {
        send(unicastAddress, 0x8201, ByteArray(0))
    }

    fun sendMeshLightBrightness(unacknowledged: Int, brightness: Int, unicastAddress: Int?) {
        send(unicastAddress, if (unacknowledged == 1) 0x824D else 0x824C, le16(brightness) + nextTid().toByte())
    }

    fun setMeshColorTemperature(unacknowledged: Int, brightness: Int, colorTemperature: Int, unicastAddress: Int?) {
        send(unicastAddress, if (unacknowledged == 1) 0x825F else 0x825E,
            le16(brightness) + le16(colorTemperature) + le16(0) + nextTid().toByte())
    }

    /** Asks for on/off, lightness and temperature, and the vendor attributes. */
    fun getMeshDeviceStatus(isProxyCtrl: Boolean, unicastAddress: Int?) {
        send(unicastAddress, 0x8201, ByteArray(0))
        send(unicastAddress, 0x825D, ByteArray(0))
        send(unicastAddress, VENDOR_GET, byteArrayOf(nextTid().toByte()))
    }

    fun setMeshCommonCmd(unacknowledged: Int, dpDataMap: Map<Int, DpPointDataBean>, unicastAddress: Int?, opCodeHex: String?) {
        val opCode = opCodeHex?.toInt(16) ?: if (unacknowledged == 1) VENDOR_SET_UNACK else VENDOR_SET
        send(unicastAddress, opCode, byteArrayOf(nextTid().toByte()) + attributes(dpDataMap))
    }

    fun setMeshSceneCommonCmd(unacknowledged: Int, sceneId: Int, dpDataMap: Map<Int, DpPointDataBean>, unicastAddress: Int?, block: (Int) -> Unit) {
        block(sceneOperation(SCENE_STORE, sceneId, unicastAddress, attributes(dpDataMap)))
    }

    fun sendExecuteDeviceScene(unacknowledged: Int, sceneNumber: Int, unicastAddress: Int, block: (Int) -> Unit) {
        block(sceneOperation(SCENE_RECALL, sceneNumber, unicastAddress, ByteArray(0)))
    }

    fun deleteScene(unacknowledged: Int, sceneNumber: Int, unicastAddress: Int, block: (Int) -> Unit) {
        block(sceneOperation(SCENE_DELETE, sceneNumber, unicastAddress, ByteArray(0)))
    }

    private fun sceneOperation(operation: Int, sceneNumber: Int, dst: Int?, attributes: ByteArray): Int =
        send(dst, VENDOR_SCENE, byteArrayOf(nextTid().toByte(), operation.toByte()) + le16(sceneNumber) + attributes)

    /** A vendor message of company 0x0AA5: TID, then bytes. */
    fun sendExtVendorModelMessage(opCode: Int, bytes: ByteArray, acknowledged: Int, unicastAddress: Int, block: ((Int) -> Unit)?) {
        val sent = send(unicastAddress, opCode, byteArrayOf(nextTid().toByte()) + bytes)
        block?.invoke(sent)
    }

    /**
     * The data points as attributes: a raw value is sent as it is (it carries its type, e.g. 8E02 +
     * RGB); the others take the type of their data point: on/off 0x0001 (1 byte), scene 0x9A01
     * (1 byte), lightness 0x2101 and temperature 0x2201 (2 bytes, little-endian).
     */
    private fun attributes(dpDataMap: Map<Int, DpPointDataBean>): ByteArray = dpDataMap.values.fold(ByteArray(0)) { all, dp ->
        val value = dp.dpValue
        all + when {
            dp.dpType.equals("raw", true) && dp.dpId == MeshDpType.RGB_COLOR.dp && value.toString().length == 6 -> byteArrayOf(0x8E.toByte(), 0x02) + cn.com.cynoro.tool.utils.HexUtils.hex2Bytes(value.toString()) // a scene's bare RGB gets its type
            dp.dpType.equals("raw", true) -> cn.com.cynoro.tool.utils.HexUtils.hex2Bytes(value.toString())
            dp.dpId == MeshDpType.POWER_STATE.dp -> byteArrayOf(0x00, 0x01, if (value == true || value.toString() == "1") 1 else 0)
            dp.dpId == SCENE_DP -> byteArrayOf(0x9A.toByte(), 0x01, number(value).toByte())
            dp.dpId == MeshDpType.BRIGHTNESS.dp -> byteArrayOf(0x21, 0x01) + le16(number(value))
            dp.dpId == MeshDpType.COLOR_TEMPERATURE.dp -> byteArrayOf(0x22, 0x01) + le16(number(value))
            else -> ByteArray(0)
        }
    }

    private fun number(value: Any): Int = value.toString().toDouble().toInt()

    fun onNodeReset(unicastAddress: Int?) {
        val address = unicastAddress ?: this.unicastAddress
        send(address, 0x8049, ByteArray(0), withDeviceKey = true)
        network(appContext).nodes.removeAll { it.unicastAddress == address }
        save(appContext)
    }

    fun getProvisionedMeshNode(unicastAddress: Int): ProvisionedMeshNode? =
        network(appContext).nodes.firstOrNull { node -> node.elements.containsKey(unicastAddress) }

    /** Makes (or finds by name) a group and subscribes the nodes to it. */
    fun createGroupOrAddSubDevice(groupName: String, unicastAddressList: List<Int>): Group {
        val network = network(appContext)
        val group = network.groups.firstOrNull { it.name == groupName } ?: Group(
            (GROUP_FIRST..GROUP_LAST).first { address -> network.groups.none { it.address == address } }, groupName
        ).also { network.groups.add(it) }
        save(appContext)
        deviceAddToGroup(group.address, unicastAddressList)
        return group
    }

    fun createRoomGroupOrAddSubDevice(roomUnicastAddress: Int, roomName: String, unicastAddressList: List<Int>?) {
        val network = network(appContext)
        if (network.groups.none { it.address == roomUnicastAddress }) network.groups.add(Group(roomUnicastAddress, roomName))
        save(appContext)
        deviceAddToGroup(roomUnicastAddress, unicastAddressList ?: emptyList())
    }

    fun deviceAddToGroup(groupAddress: Int, unicastAddressList: List<Int>) {
        unicastAddressList.forEach { subscription(0x801B, it, groupAddress) }
    }

    fun deleteGroup(groupAddress: Int, unicastAddressList: List<Int>, isDeleteGroup: Boolean?) {
        unicastAddressList.forEach { subscription(0x801C, it, groupAddress) }
        if (isDeleteGroup == true) {
            network(appContext).groups.removeAll { it.address == groupAddress }
            save(appContext)
        }
    }

    /** Config Model Subscription Add/Delete for the element's Generic OnOff Server. */
    private fun subscription(opCode: Int, elementAddress: Int, groupAddress: Int) {
        send(elementAddress, opCode, le16(elementAddress) + le16(groupAddress) + le16(GENERIC_ON_OFF_SERVER), withDeviceKey = true)
    }

    fun updateNodeName(unicastAddress: Int, name: String) {
        getProvisionedMeshNode(unicastAddress)?.nodeName = name
        save(appContext)
    }

    fun updateGroupName(groupAddress: Int, name: String) {
        network(appContext).groups.firstOrNull { it.address == groupAddress }?.name = name
        save(appContext)
    }

    /** Proxy service data with Network ID identification (type 0x00) of this network. */
    fun isAdvertisingWithNetworkIdentity(serviceData: ByteArray): Boolean =
        serviceData.size == 9 && serviceData[0].toInt() == 0 &&
                serviceData.copyOfRange(1, 9).contentEquals(networkId(network(appContext).netKey))

    /** Proxy service data with Node Identity (type 0x01) of one of this network's nodes. */
    fun isAdvertisedWithNodeIdentity(serviceData: ByteArray): Boolean {
        if (serviceData.size != 17 || serviceData[0].toInt() != 1) return false
        val random = serviceData.copyOfRange(9, 17)
        val identityKey = SecureUtils.calculateK1(network(appContext).netKey, SecureUtils.calculateSalt("nkik".toByteArray()), "id128".toByteArray() + 1)
        return network(appContext).nodes.any { node ->
            val plain = ByteArray(6) { 0xFF.toByte() } + random + le16(node.unicastAddress).reversedArray()
            SecureUtils.encryptWithAES(plain, identityKey).copyOfRange(8, 16).contentEquals(serviceData.copyOfRange(1, 9))
        }
    }

    private fun le16(value: Int): ByteArray = byteArrayOf(value.toByte(), (value shr 8).toByte())

    companion object {
        private const val PREFS = "mesh_network"
        private const val TYPE_FAST_CONFIRMATION = 0xA1
        private const val TYPE_COMPLETE = 0x08
        private const val TYPE_FAILED = 0x09
        private const val VENDOR_SCENE = 0xD0
        private const val VENDOR_SET = 0xD1
        private const val VENDOR_SET_UNACK = 0xD2
        private const val VENDOR_GET = 0xD5
        private const val SCENE_RECALL = 1
        private const val SCENE_DELETE = 2
        private const val SCENE_STORE = 3
        private const val SCENE_DP = 2
        private const val GROUP_FIRST = 0xC000
        private const val GROUP_LAST = 0xCFFE
        private const val GENERIC_ON_OFF_SERVER = 0x1000

        /** The last address handed out (BleManager.cancelDevicePair clears those being provisioned). */
        private var lastUnicastAddress = 0

        /** The shared network, read from the preferences or made with new random keys. */
        @Synchronized
        fun network(context: Context): MeshNetwork {
            ProvisioningManager.meshNetwork?.let { return it }
            lastUnicastAddress = 0
            val stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREFS, null)
            val network = stored?.let { Gson().fromJson(it, MeshNetwork::class.java) } ?: MeshNetwork().apply {
                netKey = SecureUtils.generateRandomNumber()
                appKeys.add(ApplicationKey(SecureUtils.generateRandomNumber()))
            }
            ProvisioningManager.meshNetwork = network
            save(context)
            return network
        }

        private fun save(context: Context) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(PREFS, Gson().toJson(ProvisioningManager.meshNetwork)).apply()
        }

        /** First free address after the provisioner, the nodes' elements, those being provisioned and the last one handed out. */
        private fun nextUnicastAddress(network: MeshNetwork): Int {
            val used = network.nodes.flatMap { it.elements.keys } + ProvisioningManager.provisioningUnicastAddresss + network.provisionerAddress + lastUnicastAddress
            return ((used.maxOrNull() ?: 0) + 1).also { lastUnicastAddress = it }
        }

        /** The 8-byte Network ID of a network key (k3). */
        fun networkId(netKey: ByteArray): ByteArray {
            val t = SecureUtils.calculateCMAC(netKey, SecureUtils.calculateSalt("smk3".toByteArray()))
            return SecureUtils.calculateCMAC("id64".toByteArray() + 1, t).copyOfRange(8, 16)
        }

        private fun ivIndexBytes(ivIndex: Int): ByteArray =
            byteArrayOf((ivIndex shr 24).toByte(), (ivIndex shr 16).toByte(), (ivIndex shr 8).toByte(), ivIndex.toByte())
    }
}
