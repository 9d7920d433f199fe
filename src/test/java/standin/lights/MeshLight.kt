// Stand-in for the Bluetooth mesh lights (the app's host devices, not a library): each MeshLight is
// a light that advertises, takes a GATT connection, provisioning, mesh messages and a firmware
// update, and answers from its own state, over Robolectric's Bluetooth shadows (test scope, since
// the shadows are only on the test class path).
package standin.lights

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import cn.com.cynoro.networkconfig.mesh.MeshNetworkPdu
import cn.com.cynoro.networkconfig.utils.CRC16
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import java.util.UUID
import javax.crypto.KeyAgreement
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import no.nordicsemi.android.mesh.utils.SecureUtils
import org.robolectric.Shadows.shadowOf

/**
 * One light. Unprovisioned it advertises the Mesh Provisioning service (0x1827) with service data
 * Device UUID (A5 0A, 00, product id little-endian, MAC, 00 00, flags: bit 4 UA provisioning, bit 7
 * mesh) + OOB information, and its name in the scan response; provisioned it advertises the Mesh
 * Proxy service (0x1828) with its network ID. Its GATT database holds the matching mesh service and
 * the OTA service 0xFFB0 (write 0xFFB4, notify 0xFFB5).
 * It takes UA provisioning (03 A0 / A1 / A2 / A3 / 08) or the standard one (Invite .. Complete), then
 * mesh messages through its proxy (Generic OnOff, Light Lightness, Light CTL, subscriptions, node
 * reset and the vendor messages of company 0x0AA5 that UAMeshSmartActivatorManager describes), relayed to the other
 * lights of its network (which answer through it), and
 * the MCU-format firmware update (0x20 / 0x22 / 0x2F / 0x25, answered by 0x21 / 0x23 / 0x24 / 0x26).
 * Connected as a plain BLE light (not mesh) it takes the device script's JX frames on 0xFFB1 (power,
 * brightness, colour, status query, countdowns) and notifies its state on 0xFFB2.
 * After provisioning it restarts into the proxy role, which drops the link, and advertises as a proxy node.
 * A plain light ([plain]) is a standard-BLE light instead: it advertises the service 0xFEC1 with its product id and
 * MAC (manufacturer data 0x786A), and on 0xFEC1 (write 0xFEC2, notify 0xFEC3) takes the bind request (0x10, answered
 * with its id and secret, 0x11), the bind result (0x12, answered 0x13) and model data (0x03: set or query, answered
 * with its state, 0x04) for the data points of its thing model: 1 switch, 3 brightness, 5 colour. A plain light
 * that the device script codes ([script]) advertises the service 0xFFB0 with its product id and MAC (manufacturer
 * data 0x0AA5) and takes only the JX frames (below); a remote ([subDevice]) advertises so too, with a flags byte
 * after its MAC (bit 0: a linkage sub-device).
 */
class MeshLight(
    val mac: String,
    val name: String,
    val productId: String,
    val secret: String,
    val endPoints: Int = 1,
    val fastProvisioning: Boolean = true,
    var firmwareVersion: String = "1.0.0",
    val plain: Boolean = false,
    val script: Boolean = false,
    val subDevice: Boolean = false
) {
    /** State of one element (endpoint). */
    class Element(var on: Boolean = false, var lightness: Int = 0, var temperature: Int = 0, var rgb: String = "000000")

    val elements = List(endPoints) { Element() }
    var unicastAddress = 0
        private set
    var netKey: ByteArray? = null
        private set
    var appKey: ByteArray? = null
        private set
    var deviceKey: ByteArray? = null
        private set
    var ivIndex = 0
        private set
    val subscriptions = mutableSetOf<Int>()
    val scenes = mutableMapOf<Int, List<Element>>()
    /** Scene keys bound to scene numbers (vendor set with attribute 0x34F0: key, scene). */
    val sceneKeys = mutableMapOf<Int, Int>()
    var firmware = ByteArray(0)
        private set

    /** How often the light was told to blink so a user can tell it apart (the identify attribute 0x010A). */
    var blinks = 0
        private set

    /** When set, the light answers a connection attempt with GATT error 133. */
    var refusesConnection = false

    val isProvisioned get() = appKey != null || deviceKey != null

    private val handler = Handler(Looper.getMainLooper())
    private var gatt: BluetoothGatt? = null
    private var appCallback: BluetoothGattCallback? = null
    private var sequenceNumber = 0
    private var codec: MeshNetworkPdu? = null

    // provisioning
    private var provisionerRandom = ByteArray(0)
    private var deviceRandom = ByteArray(0)
    private var provisionerConfirmation = ByteArray(0)
    private var sessionSecret = ByteArray(0)
    private var confirmationInputs = ByteArray(0)
    private val keyPair by lazy { KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair() }

    // firmware update
    private var otaSize = 0
    private var otaCrc = 0
    private var otaVersion = ""
    private var otaBuffer = java.io.ByteArrayOutputStream()

    val device: BluetoothDevice get() = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)

    /** The advertisement as a scan finds it: advertising data, then scan response. */
    fun scanRecord(): ByteArray {
        val adv = java.io.ByteArrayOutputStream()
        adv.write(byteArrayOf(2, 0x01, 0x06))
        if (plain && script) {
            adv.write(byteArrayOf(3, 0x03, 0xB0.toByte(), 0xFF.toByte()))
            val flags = if (subDevice) byteArrayOf(0x01) else ByteArray(0)
            adv.write(byteArrayOf((13 + flags.size).toByte(), 0xFF.toByte(), 0xA5.toByte(), 0x0A) + hex(productId) + hex(mac.replace(":", "")) + flags)
        } else if (plain) {
            adv.write(byteArrayOf(3, 0x03, 0xC1.toByte(), 0xFE.toByte()))
            // product id, MAC, then the flags byte (high nibble 1: it reconnects by itself)
            adv.write(byteArrayOf(14, 0xFF.toByte(), 0x6A, 0x78) + hex(productId) + hex(mac.replace(":", "")) + 0x10)
        } else if (isProvisioned) {
            adv.write(byteArrayOf(3, 0x03, 0x28, 0x18))
            adv.write(byteArrayOf(12, 0x16, 0x28, 0x18, 0x00) + networkId())
        } else {
            adv.write(byteArrayOf(3, 0x03, 0x27, 0x18))
            val flags = (if (fastProvisioning) 0x10 else 0) or 0x80
            val deviceUuid = byteArrayOf(0xA5.toByte(), 0x0A, 0x00) + hex(productId).reversedArray() +
                    hex(mac.replace(":", "")) + byteArrayOf(0, 0, flags.toByte())
            adv.write(byteArrayOf(21, 0x16, 0x27, 0x18) + deviceUuid + byteArrayOf(0, 0))
        }
        val nameBytes = name.toByteArray()
        adv.write(byteArrayOf((nameBytes.size + 1).toByte(), 0x09) + nameBytes)
        return adv.toByteArray()
    }

    fun scanResult(): ScanResult = ScanResult(device, ScanRecord.parseFromBytes(scanRecord()), -50, System.nanoTime())

    /** The light sends a frame on its plain-BLE data channel (0xFFB2), e.g. a status report. */
    fun report(frame: ByteArray) = notify(OTA_SERVICE, "FFB2", frame)

    /** The light drops the link (out of range, restart). */
    fun disconnect() {
        gatt?.let { shadowOf(it).notifyDisconnection(mac) }
        gatt = null
    }

    /** A new GATT connection from the phone (Robolectric's connection interceptor). */
    internal fun onNewGattConnection(newGatt: BluetoothGatt) {
        val shadow = shadowOf(newGatt)
        val callback = shadow.gattCallback
        appCallback = callback
        if (refusesConnection || this !in LightHost.lights) {
            handler.post { callback.onConnectionStateChange(newGatt, 133, BluetoothProfile.STATE_DISCONNECTED) }
            return
        }
        gatt = newGatt
        shadow.setGattCallback(Link(callback))
        services().forEach { service ->
            shadow.addDiscoverableService(service)
            service.characteristics.filter { it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0 }
                .forEach { shadow.allowCharacteristicNotification(it) }
        }
        handler.post { shadow.notifyConnection(mac) }
    }

    private fun services(): List<BluetoothGattService> {
        if (plain) return listOf(if (script) service(OTA_SERVICE, "FFB4", "FFB5").apply { addPlainBle(this) } else service(STANDARD_SERVICE, "FEC2", "FEC3"))
        val mesh = if (isProvisioned) MESH_PROXY else MESH_PROVISIONING
        return listOf(
            service(mesh, if (isProvisioned) "2ADD" else "2ADB", if (isProvisioned) "2ADE" else "2ADC"),
            service(OTA_SERVICE, "FFB4", "FFB5").apply { addPlainBle(this) }
        )
    }

    /** The plain (non-mesh) BLE link on the same service: JX frames written to 0xFFB1, answers notified on 0xFFB2. */
    private fun addPlainBle(service: BluetoothGattService) {
        service.addCharacteristic(BluetoothGattCharacteristic(uuid16("FFB1"), BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE))
        service.addCharacteristic(BluetoothGattCharacteristic(uuid16("FFB2"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0).apply {
            addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE))
        })
    }

    private fun service(uuid: UUID, write: String, notify: String): BluetoothGattService =
        BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(BluetoothGattCharacteristic(uuid16(write), BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE))
            addCharacteristic(BluetoothGattCharacteristic(uuid16(notify), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0).apply {
                addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE))
            })
        }

    /**
     * Passes the phone's GATT callbacks on and takes its writes. Callbacks reach the app on the main thread, as
     * a GATT connected with a main-thread handler delivers them (the shadows call back on the caller's thread).
     */
    private inner class Link(private val app: BluetoothGattCallback) : BluetoothGattCallback() {
        private fun main(block: () -> Unit) = if (Looper.myLooper() == Looper.getMainLooper()) block() else { handler.post(block); Unit }
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) = main { app.onConnectionStateChange(gatt, status, newState) }
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = main { app.onServicesDiscovered(gatt, status) }
        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = main { app.onMtuChanged(gatt, mtu, status) }
        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) = main { app.onDescriptorWrite(gatt, descriptor, status) }
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) =
            main { app.onCharacteristicRead(gatt, characteristic, value, status) }
        override fun onPhyUpdate(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) = main { app.onPhyUpdate(gatt, txPhy, rxPhy, status) }
        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            val value = characteristic.value.copyOf()
            main { app.onCharacteristicWrite(gatt, characteristic, status) }
            handler.post { onWrite(characteristic.uuid, value) }
        }
    }

    private fun notify(service: UUID, characteristic: String, value: ByteArray) {
        val g = gatt ?: return
        val c = g.getService(service)?.getCharacteristic(uuid16(characteristic)) ?: return
        handler.post { appCallback?.onCharacteristicChanged(g, c, value) }
    }

    private fun onWrite(characteristic: UUID, value: ByteArray) {
        when (characteristic) {
            uuid16("2ADB") -> if (value[0] == MeshNetworkPdu.PROXY_PROVISIONING_PDU) onProvisioningPdu(value)
            uuid16("2ADD") -> if (value[0] == MeshNetworkPdu.PROXY_NETWORK_PDU) onNetworkPdu(value.copyOfRange(1, value.size))
            uuid16("FFB4") -> onOta(value)
            uuid16("FFB1") -> onJxFrames(value)
            uuid16("FEC2") -> onStandardFrame(value)
        }
    }

    // ---- standard BLE (a plain light; frames as networkconfig/utils/BleDataUtils builds them) ----

    /** Whether the app has bound the light (bind result taken, not unbound since). */
    var bound = false
        private set
    private var modelData = java.io.ByteArrayOutputStream()

    /** Header: flags (bit 4: payload XORed with the version), command, frame info (count, this frame), version. */
    private fun onStandardFrame(frame: ByteArray) {
        val payload = frame.copyOfRange(4, frame.size).let { p ->
            if (frame[0].toInt() and 0x10 == 0) p else ByteArray(p.size) { (p[it].toInt() xor frame[3].toInt()).toByte() }
        }
        when (frame[1].toInt()) {
            // network state: 1 bound (it reconnects), 2 waiting to be bound (it sends its id and secret)
            0x10 -> sendStandard(0x11, tlv(0, byteArrayOf(if (bound) 1 else 2)) + tlv(1, ByteBuffer.allocate(4).putInt((System.currentTimeMillis() / 1000).toInt()).array()) +
                    tlv(2, mac.replace(":", "").lowercase().toByteArray()) + tlv(3, secret.toByteArray()))
            0x12 -> { bound = payload.size == 12; sendStandard(0x13, byteArrayOf(if (bound) 1 else 0)) }
            0x14 -> bound = false
            0x03 -> {
                modelData.write(payload)
                if (frame[2].toInt() and 0x0F != (frame[2].toInt() shr 4) and 0x0F) return
                val body = modelData.toByteArray().also { modelData = java.io.ByteArrayOutputStream() }
                var i = 3
                while (body[0].toInt() == 1 && i + 4 <= 3 + u16be(body, 1)) {
                    val value = body.copyOfRange(i + 4, i + 4 + u16be(body, i + 2))
                    val e = elements[0]
                    when (body[i].toInt()) {
                        1 -> e.on = value[0].toInt() == 1
                        3 -> e.lightness = ByteBuffer.wrap(value).int
                        5 -> e.rgb = MeshParserUtils.bytesToHex(value, false)
                    }
                    i += 4 + value.size
                }
                reportModel()
            }
        }
    }

    /** The light's data points (0x04, model data 02): switch, brightness, colour. */
    private fun reportModel() {
        val e = elements[0]
        val points = byteArrayOf(1, 1, 0, 1, if (e.on) 1 else 0) + byteArrayOf(3, 2, 0, 4) + ByteBuffer.allocate(4).putInt(e.lightness).array() +
                byteArrayOf(5, 0, 0, 3) + hex(e.rgb)
        val body = byteArrayOf(2, (points.size shr 8).toByte(), points.size.toByte()) + points
        sendStandard(0x04, body + body.fold(0) { x, b -> x xor b.toInt() }.toByte())
    }

    private fun tlv(type: Int, value: ByteArray) = byteArrayOf(type.toByte(), value.size.toByte()) + value

    private fun sendStandard(command: Int, payload: ByteArray) =
        notify(STANDARD_SERVICE, "FEC3", byteArrayOf(0, command.toByte(), 0x11, 1) + payload)

    // ---- plain BLE (JX frames, as src/main/assets/jx-blelight-json.lua describes them) ----

    /** Countdown timers set over the plain link: id -> (power when it ends, seconds). */
    val timers = mutableMapOf<Int, Pair<Int, Int>>()

    /** "JX" | id | opcode (little-endian) | 00 | data | XOR; element 0 takes power, brightness (percent) and colour. */
    private fun onJxFrames(bytes: ByteArray) {
        var i = 0
        while (i + 7 <= bytes.size && bytes[i] == 0x4A.toByte() && bytes[i + 1] == 0x58.toByte()) {
            val opCode = u16(bytes, i + 3)
            val length = when (opCode) { 0x8232 -> 3; 0x82A1, 0x82A0 -> 10; 0x82D0 -> 0; else -> 1 }
            val d = bytes.copyOfRange(i + 6, i + 6 + length)
            val e = elements[0]
            when (opCode) {
                0x8202 -> e.on = d[0].toInt() == 1
                0x824C -> e.lightness = d[0].toInt() and 0xFF
                0x8232 -> e.rgb = MeshParserUtils.bytesToHex(d, false)
                0x82A1 -> timers[d[0].toInt() and 0xFF] = (d[1].toInt() and 0xFF) to ByteBuffer.wrap(d, 2, 4).int
                0x82A0 -> timers.remove(d[0].toInt() and 0xFF)
            }
            if (opCode != 0x82A1 && opCode != 0x82A0) {
                jxNotify(0x8204, byteArrayOf(if (e.on) 1 else 0))
                jxNotify(0x824F, byteArrayOf(e.lightness.toByte()))
                jxNotify(0x8234, hex(e.rgb))
            }
            i += 7 + length
        }
    }

    private fun jxNotify(opCode: Int, data: ByteArray) {
        val frame = byteArrayOf(0x4A, 0x58, 1, opCode.toByte(), (opCode shr 8).toByte(), 0) + data
        notify(OTA_SERVICE, "FFB2", frame + frame.fold(0) { x, b -> x xor (b.toInt() and 0xFF) }.toByte())
    }

    // ---- provisioning ----

    private fun sendProvisioning(type: Int, parameters: ByteArray) =
        notify(MESH_PROVISIONING, "2ADC", byteArrayOf(MeshNetworkPdu.PROXY_PROVISIONING_PDU, type.toByte()) + parameters)

    private fun authValue(random: ByteArray) = SecureUtils.getAuthenticationValue(
        productId, mac.replace(":", ""), secret, MeshParserUtils.bytesToHex(random, false))

    private fun onProvisioningPdu(pdu: ByteArray) {
        val p = pdu.copyOfRange(2, pdu.size)
        when (pdu[1].toInt() and 0xFF) {
            0xA0 -> {
                provisionerRandom = p
                val key = sha256(hex(secret) + p + "confirmation".toByteArray()).copyOf(16)
                sendProvisioning(0xA1, SecureUtils.calculateCMAC(p + authValue(p), key))
            }
            0xA2 -> {
                val sessionKey = sha256(hex(secret) + provisionerRandom).copyOf(16)
                val nonce = sha256(hex(secret) + provisionerRandom + "session".toByteArray()).copyOf(13)
                SecureUtils.decryptCCM(p, sessionKey, nonce, 8)?.let { joinNetwork(it, sessionKey) }
            }
            0xA3 -> {
                val sessionKey = deviceKey ?: return
                val nonce = sha256(hex(secret) + provisionerRandom + "session".toByteArray()).copyOf(13)
                val data = SecureUtils.decryptCCM(p, sessionKey, nonce, 8) ?: return sendProvisioning(0x09, byteArrayOf(0x05))
                appKey = data.copyOfRange(3, 19)
                completeProvisioning()
            }
            0x00 -> {
                confirmationInputs = p
                val capabilities = byteArrayOf(endPoints.toByte(), 0x00, 0x01, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00)
                confirmationInputs += capabilities
                sendProvisioning(0x01, capabilities)
            }
            0x02 -> confirmationInputs += p
            0x03 -> {
                val own = keyPair.public as ECPublicKey
                val ownXY = unsigned32(own.w.affineX) + unsigned32(own.w.affineY)
                confirmationInputs += p + ownXY
                val peer = KeyFactory.getInstance("EC").generatePublic(ECPublicKeySpec(
                    ECPoint(BigInteger(1, p.copyOfRange(0, 32)), BigInteger(1, p.copyOfRange(32, 64))), own.params))
                sessionSecret = KeyAgreement.getInstance("ECDH").run { init(keyPair.private); doPhase(peer, true); generateSecret() }
                sendProvisioning(0x03, ownXY)
            }
            0x05 -> {
                provisionerConfirmation = p
                deviceRandom = SecureUtils.generateRandomNumber()
                sendProvisioning(0x05, SecureUtils.calculateCMAC(deviceRandom + authValue(deviceRandom), confirmationKey()))
            }
            0x06 -> {
                provisionerRandom = p
                val expected = SecureUtils.calculateCMAC(p + authValue(p), confirmationKey())
                if (!expected.contentEquals(provisionerConfirmation)) return sendProvisioning(0x09, byteArrayOf(0x04))
                sendProvisioning(0x06, deviceRandom)
            }
            0x07 -> {
                val salt = SecureUtils.calculateSalt(SecureUtils.calculateSalt(confirmationInputs) + provisionerRandom + deviceRandom)
                val sessionKey = SecureUtils.calculateK1(sessionSecret, salt, SecureUtils.PRSK)
                val nonce = SecureUtils.calculateK1(sessionSecret, salt, SecureUtils.PRSN).copyOfRange(3, 16)
                val data = SecureUtils.decryptCCM(p, sessionKey, nonce, 8) ?: return sendProvisioning(0x09, byteArrayOf(0x05))
                joinNetwork(data, SecureUtils.calculateK1(sessionSecret, salt, SecureUtils.PRDK))
                completeProvisioning()
            }
        }
    }

    private fun confirmationKey() = SecureUtils.calculateK1(sessionSecret, SecureUtils.calculateSalt(confirmationInputs), SecureUtils.PRCK)

    /** Provisioning data: network key, key index, flags, IV index, unicast address. */
    private fun joinNetwork(data: ByteArray, key: ByteArray) {
        netKey = data.copyOfRange(0, 16)
        ivIndex = ByteBuffer.wrap(data, 19, 4).int
        unicastAddress = ((data[23].toInt() and 0xFF) shl 8) or (data[24].toInt() and 0xFF)
        deviceKey = key
    }

    /** Sends Provisioning Complete, then restarts as a proxy node (the link drops). */
    private fun completeProvisioning() {
        sendProvisioning(0x08, ByteArray(0))
        codec = MeshNetworkPdu(netKey!!, ivIndex)
        handler.postDelayed({ disconnect(); LightHost.advertise(this) }, 100)
    }

    // ---- mesh messages ----

    /** The light whose proxy link the message being handled came through (null: this light's own link). */
    private var proxy: MeshLight? = null

    private fun onNetworkPdu(pdu: ByteArray, from: MeshLight? = null) {
        val codec = codec ?: return
        // mesh relay: the other nodes of the network hear each network PDU that reaches the proxy (a segment too), and
        // answer through it
        if (from == null) LightHost.lights.filter { it !== this && it.netKey?.contentEquals(netKey) == true }
            .forEach { it.onNetworkPdu(pdu, this) }
        val received = codec.decode(pdu) ?: return
        proxy = from
        val dst = received.dst
        val element = dst - unicastAddress
        if (element !in elements.indices && dst != 0xFFFF && dst !in subscriptions) return
        val key = (if (received.akf) appKey else deviceKey) ?: return
        val access = codec.decrypt(received, key, !received.akf) ?: return
        val (opCode, length) = MeshNetworkPdu.opCode(access)
        val p = access.copyOfRange(length, access.size)
        val targets = if (element in elements.indices) listOf(element) else elements.indices.toList()
        targets.forEach { onAccess(it, received.src, opCode, p, key, !received.akf) }
    }

    private fun onAccess(index: Int, src: Int, opCode: Int, p: ByteArray, key: ByteArray, deviceKeyUsed: Boolean) {
        val e = elements[index]
        val reply = { op: Int, parameters: ByteArray -> send(unicastAddress + index, src, op, parameters, key, deviceKeyUsed) }
        when (opCode) {
            0x8201 -> reply(0x8204, byteArrayOf(if (e.on) 1 else 0))
            0x8202, 0x8203 -> {
                e.on = p[0].toInt() == 1
                if (opCode == 0x8202) reply(0x8204, byteArrayOf(if (e.on) 1 else 0))
            }
            0x824B -> reply(0x824E, le16(e.lightness))
            0x824C, 0x824D -> {
                e.lightness = u16(p, 0)
                if (opCode == 0x824C) reply(0x824E, le16(e.lightness))
            }
            0x825D -> reply(0x8260, le16(e.lightness) + le16(e.temperature))
            0x825E, 0x825F -> {
                e.lightness = u16(p, 0)
                e.temperature = u16(p, 2)
                if (opCode == 0x825E) reply(0x8260, le16(e.lightness) + le16(e.temperature))
            }
            0x801B, 0x801C -> {
                val group = u16(p, 2)
                if (opCode == 0x801B) subscriptions += group else subscriptions -= group
                reply(0x801F, byteArrayOf(0) + p.copyOfRange(0, 6))
            }
            0x8049 -> {
                reply(0x804A, ByteArray(0))
                appKey = null
                deviceKey = null
                subscriptions.clear()
                handler.postDelayed({ disconnect(); LightHost.advertise(this) }, 100)
            }
            VENDOR_SET, VENDOR_SET_UNACK -> if (p.size >= 5 && u16be(p, 1) == SCENE_KEY) {
                sceneKeys[p[3].toInt() and 0xFF] = p[4].toInt() and 0xFF
                reply(VENDOR_SCENE_STATUS, byteArrayOf(p[0]))
            } else {
                val set = applyAttributes(e, p.copyOfRange(1, p.size))
                if (opCode == VENDOR_SET) reply(VENDOR_STATUS, byteArrayOf(p[0]) + attributes(e, set))
            }
            VENDOR_GET -> reply(VENDOR_STATUS, byteArrayOf(p[0]) + attributes(e, listOf(ON_OFF, LIGHTNESS, TEMPERATURE, RGB)))
            VENDOR_SCENE -> {
                val number = u16(p, 2)
                when (p[1].toInt()) {
                    1 -> scenes[number]?.get(index)?.let { s -> e.on = s.on; e.lightness = s.lightness; e.temperature = s.temperature; e.rgb = s.rgb }
                    2 -> scenes.remove(number)
                    3 -> {
                        val stored = elements.map { Element(it.on, it.lightness, it.temperature, it.rgb) }
                        applyAttributes(stored[index], p.copyOfRange(4, p.size))
                        scenes[number] = stored
                    }
                }
                reply(VENDOR_SCENE_STATUS, byteArrayOf(p[0]))
            }
        }
    }

    /** Applies attributes (2-byte type, value) to an element; returns the types it took. */
    private fun applyAttributes(e: Element, items: ByteArray): List<Int> {
        val taken = mutableListOf<Int>()
        var i = 0
        while (i + 2 <= items.size) {
            val type = u16be(items, i)
            i += 2
            when (type) {
                ON_OFF -> e.on = items[i++].toInt() == 1
                LIGHTNESS -> { e.lightness = u16(items, i); i += 2 }
                TEMPERATURE -> { e.temperature = u16(items, i); i += 2 }
                RGB -> { e.rgb = MeshParserUtils.bytesToHex(items.copyOfRange(i, i + 3), false); i += 3 }
                IDENTIFY -> blinks++
                else -> return taken
            }
            taken += type
        }
        return taken
    }

    private fun attributes(e: Element, types: List<Int>): ByteArray = types.fold(ByteArray(0)) { all, type ->
        all + byteArrayOf((type shr 8).toByte(), type.toByte()) + when (type) {
            ON_OFF -> byteArrayOf(if (e.on) 1 else 0)
            LIGHTNESS -> le16(e.lightness)
            TEMPERATURE -> le16(e.temperature)
            else -> hex(e.rgb)
        }
    }

    private fun send(src: Int, dst: Int, opCode: Int, parameters: ByteArray, key: ByteArray, isDeviceKey: Boolean) {
        codec?.encode(src, dst, key, isDeviceKey, MeshNetworkPdu.access(opCode, parameters)) { sequenceNumber++ }
            ?.forEach { (proxy ?: this).notify(MESH_PROXY, "2ADE", it) }
    }

    private fun networkId(): ByteArray {
        val t = SecureUtils.calculateCMAC(netKey!!, SecureUtils.calculateSalt("smk3".toByteArray()))
        return SecureUtils.calculateCMAC("id64".toByteArray() + 1, t).copyOfRange(8, 16)
    }

    // ---- firmware update (MCU format) ----

    private fun sendOta(cmd: Int, payload: ByteArray) = notify(OTA_SERVICE, "FFB5", byteArrayOf(0, cmd.toByte(), 0x11, 0x01) + payload)

    private fun onOta(frame: ByteArray) {
        when (frame[1].toInt()) {
            0x20 -> sendOta(0x21, byteArrayOf(0) + versionBytes(firmwareVersion))
            0x22 -> {
                otaVersion = versionText(frame.copyOfRange(5, 9).reversedArray())
                otaSize = ByteBuffer.wrap(frame.copyOfRange(9, 13).reversedArray()).int
                otaCrc = ((frame[13].toInt() and 0xFF) shl 8) or (frame[14].toInt() and 0xFF)
                otaBuffer = java.io.ByteArrayOutputStream()
                sendOta(0x23, byteArrayOf(1, 0, 0, 0, OTA_BURST_LAST.toByte()))
            }
            0x2F -> {
                val head = frame[2].toInt() and 0xFF
                val length = frame[5].toInt() and 0xFF
                otaBuffer.write(frame, 6, length)
                if (head and 0x0F == head shr 4) sendOta(0x24, byteArrayOf(head.toByte()) + le32(otaBuffer.size()))
            }
            0x25 -> {
                val image = otaBuffer.toByteArray()
                val crc = CRC16.crc16_short(image).toInt() and 0xFFFF
                val crcLittleEndian = ((crc and 0xFF) shl 8) or (crc shr 8)
                val ok = image.size == otaSize && crcLittleEndian == otaCrc
                if (ok) {
                    firmware = image
                    firmwareVersion = otaVersion
                }
                sendOta(0x26, byteArrayOf(if (ok) 1 else 0))
            }
        }
    }

    private fun versionBytes(version: String): ByteArray =
        (ByteArray(4) + version.split(".").map { it.toInt().toByte() }).takeLast(4).toByteArray().reversedArray()

    private fun versionText(bytes: ByteArray): String =
        bytes.map { it.toInt() and 0xFF }.dropWhile { it == 0 }.joinToString(".").ifEmpty { "0" }

    companion object {
        val MESH_PROVISIONING: UUID = uuid16("1827")
        val MESH_PROXY: UUID = uuid16("1828")
        val OTA_SERVICE: UUID = uuid16("FFB0")
        val STANDARD_SERVICE: UUID = uuid16("FEC1")
        private val CCCD = uuid16("2902")
        private const val VENDOR_SCENE = 0xD0
        private const val VENDOR_SET = 0xD1
        private const val VENDOR_SET_UNACK = 0xD2
        private const val VENDOR_SCENE_STATUS = 0xD3
        private const val VENDOR_STATUS = 0xD4
        private const val VENDOR_GET = 0xD5
        const val ON_OFF = 0x0001
        const val LIGHTNESS = 0x2101
        const val TEMPERATURE = 0x2201
        const val RGB = 0x8E02
        const val SCENE_KEY = 0x34F0
        const val IDENTIFY = 0x010A
        private const val OTA_BURST_LAST = 4

        fun uuid16(short: String): UUID = UUID.fromString("0000$short-0000-1000-8000-00805f9b34fb")
        private fun hex(s: String): ByteArray = ByteArray(s.length / 2) { s.substring(2 * it, 2 * it + 2).toInt(16).toByte() }
        private fun sha256(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(data)
        private fun le16(v: Int) = byteArrayOf(v.toByte(), (v shr 8).toByte())
        private fun le32(v: Int) = byteArrayOf(v.toByte(), (v shr 8).toByte(), (v shr 16).toByte(), (v shr 24).toByte())
        private fun u16(b: ByteArray, i: Int) = (b[i].toInt() and 0xFF) or ((b[i + 1].toInt() and 0xFF) shl 8)
        private fun u16be(b: ByteArray, i: Int) = ((b[i].toInt() and 0xFF) shl 8) or (b[i + 1].toInt() and 0xFF)
        private fun unsigned32(v: BigInteger): ByteArray = v.toByteArray().let { if (it.size >= 32) it.copyOfRange(it.size - 32, it.size) else ByteArray(32 - it.size) + it }
    }
}

/**
 * Puts lights into Robolectric's Bluetooth: the adapter on, each light's advertisement in the LE
 * scanner's results (replaced when the light advertises anew), found again by the scans running
 * each second while the light is in range, and its connections routed to it.
 */
object LightHost {
    /** Every light in range, for the mesh relay between the nodes of one network. */
    val lights = mutableListOf<MeshLight>()
    private var adapter: BluetoothAdapter? = null
    private val handler = Handler(Looper.getMainLooper())

    fun install(vararg lights: MeshLight) {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // a new test has a new adapter: the lights of earlier tests are out of range
        if (adapter !== this.adapter) this.lights.clear().also { this.adapter = adapter }
        shadowOf(adapter).setEnabled(true)
        lights.filter { it !in this.lights }.forEach { light ->
            this.lights += light
            advertise(light)
            shadowOf(light.device).setGattConnectionInterceptor { light.onNewGattConnection(it) }
            handler.postDelayed(object : Runnable {
                override fun run() {
                    if (adapter !== this@LightHost.adapter || light !in this@LightHost.lights) return
                    advertise(light)
                    handler.postDelayed(this, 1_000)
                }
            }, 1_000)
        }
    }

    /** The light goes out of range: its link drops, no scan finds it and no connection reaches it. */
    fun remove(light: MeshLight) {
        lights -= light
        light.disconnect()
        scanResults().removeIf { it.device.address == light.mac }
    }

    @Suppress("UNCHECKED_CAST")
    private fun scanResults(): MutableSet<ScanResult> = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).let {
        it.javaClass.getDeclaredField("scanResults").apply { isAccessible = true }.get(it) as MutableSet<ScanResult>
    }

    /**
     * The light's current advertisement takes the place of its earlier one in the scanner's results, and the scans
     * running now whose filters it passes find it.
     */
    fun advertise(light: MeshLight) {
        val scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
        scanResults().removeIf { it.device.address == light.mac }
        val result = light.scanResult()
        scanner.addScanResult(result)

        scanner.activeScans.filter { scan -> scan.scanFilters().isNullOrEmpty() || scan.scanFilters().any { it.matches(result) } }
            .forEach { it.scanCallback()?.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
    }
}
