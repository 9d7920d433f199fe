/*
 * Pins the byte formats the app builds and parses, without a light in between. The tests cover
 * scan records, JX light frames with their XOR check byte, masked and split standard-BLE commands,
 * the MCU-format OTA frame, segmented and encrypted mesh network PDUs, and UA provisioning PDUs.
 * Each test builds bytes with the app's utilities and takes them apart by hand, or hand-builds
 * bytes and parses them with the app.
 */
package cn.com.cynoro.networkconfig

import android.os.ParcelUuid
import cn.com.cynoro.iot.light.ble.BleDataUtils as LightFrames
import cn.com.cynoro.iot.light.ble.BleLightModelAttr
import cn.com.cynoro.iot.light.ble.BleOperationType
import cn.com.cynoro.iot.light.ble.ScanRecordUtil
import cn.com.cynoro.networkconfig.bean.DpPointDataBean
import cn.com.cynoro.networkconfig.mesh.MeshNetworkPdu
import cn.com.cynoro.networkconfig.utils.BleDataUtils
import cn.com.cynoro.networkconfig.utils.ByteUtils
import cn.com.cynoro.networkconfig.utils.OtaCmdUtl
import cn.com.cynoro.tool.utils.HexUtils
import java.security.MessageDigest
import java.util.UUID
import no.nordicsemi.android.mesh.InternalProvisioningCallbacks
import no.nordicsemi.android.mesh.InternalTransportCallbacks
import no.nordicsemi.android.mesh.MeshNetwork
import no.nordicsemi.android.mesh.MeshProvisioningStatusCallbacks
import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.bean.ProvisioningNodeBean
import no.nordicsemi.android.mesh.provisionerstates.ProvisioningDataState
import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode
import no.nordicsemi.android.mesh.utils.SecureUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProtocolRulesTest {

    @Test
    fun scanRecordsAreSplitIntoUuidsServiceAndManufacturerData() {
        // The AD structures are flags, a 128-bit service UUID list (stored little-endian, so the
        // UUID reads reversed), manufacturer data for company 0x0AA5, service data for 0x1827 and
        // the complete local name.
        val record = ScanRecordUtil.parseFromBytes(HexUtils.hex2Bytes(
            "020106" + "11070123456789ABCDEF0123456789ABCDEF" + "05FFA50A0102" + "06162718AABBCC" + "0409414243"
        ))!!
        assertEquals(listOf(UUID.fromString("efcdab89-6745-2301-efcd-ab8967452301")), record.serviceUuids.map { it.uuid })
        assertEquals("0102", HexUtils.byte2hex(record.getManufacturerSpecificData(0x0AA5)))
        assertEquals("AABBCC", HexUtils.byte2hex(record.getServiceData(ParcelUuid(UUID.fromString("00001827-0000-1000-8000-00805f9b34fb")))))
        assertEquals("ABC", record.deviceName)
        // The length byte 05 promises more bytes than follow, so parsing gives null instead of a
        // partial record.
        assertNull(ScanRecordUtil.parseFromBytes(HexUtils.hex2Bytes("0516AA")))
    }

    @Test
    fun lightFramesCarryTheirXorAndAreRejectedWhenItIsWrong() {
        val frame = HexUtils.hex2Bytes(LightFrames.getMsgPackage(BleLightModelAttr.Brightness, BleOperationType.Write, byteArrayOf(80), true).hexStr)
        // "JX", message id, opcode 0x824C little-endian, segment, value, XOR of all before
        assertEquals("4A58", HexUtils.byte2hex(frame.copyOfRange(0, 2)))
        assertEquals("4C82", HexUtils.byte2hex(frame.copyOfRange(3, 5)))
        // Folding XOR over the whole frame, check byte included, gives zero only when the last
        // byte is the XOR of all bytes before it.
        assertEquals(0, frame.fold(0) { x, b -> x xor b.toInt() } and 0xFF)
        // a notify frame of the same shape parses back; one with a wrong check byte does not
        val notify = HexUtils.hex2Bytes("4A58" + "01" + "4F82" + "00" + "50")
        val good = notify + notify.fold(0) { x, b -> x xor b.toInt() }.toByte()
        assertEquals(BleLightModelAttr.Brightness, LightFrames.parseAttrResult(good, true)!!.attr)
        // Index 6 is the value byte, so changing it breaks the XOR, and the parser rejects the
        // frame.
        assertNull(LightFrames.parseAttrResult(good.copyOf().also { it[6] = (it[6] + 1).toByte() }, true))
    }

    @Test
    fun standardBleCommandsAreFramedMaskedAndSplit() {
        // The string data point is long enough to push the command over one frame, which gives the
        // two frames checked below.
        val dps = hashMapOf(1 to DpPointDataBean(1, true, "boolean"), 4 to DpPointDataBean(4, "a long text value", "string"))
        val frames = BleDataUtils.standardBlePhyModelSendCmd(true, 3, dps)
        // flags: masked, message id 3; command 0x03; frame n of 2; version 1 (the XOR key)
        assertEquals(listOf("13032101", "13032201"), frames.map { HexUtils.byte2hex(it.copyOfRange(0, 4)) })
        // Joins the payload after each 4-byte header, unmasked with key 1, so the body can be
        // checked as one piece.
        val body = frames.fold(ByteArray(0)) { all, f -> all + BleDataUtils.xorByteArray(f.copyOfRange(4, f.size), 1) }
        // Body type 01 is the one that MeshLight applies as a set of data points.
        assertEquals("01", HexUtils.byte2hex(body.copyOfRange(0, 1)))
        assertEquals(0, body.fold(0) { x, b -> x xor b.toInt() } and 0xFF)
        // an MCU-format OTA frame: message id, 0x2F, burst head (last 4, this 2), length, data
        val ota = OtaCmdUtl.get0x2FCmd(ByteUtils.getCircularlyTransportableBytes(4, 2), 4, 1, 5, ByteArray(10) { it.toByte() })
        assertEquals("052F4200000404050607", HexUtils.byte2hex(ota))
    }

    @Test
    fun meshMessagesAreSegmentedAndOpenOnlyWithTheirKey() {
        val netKey = SecureUtils.generateRandomNumber()
        val appKey = SecureUtils.generateRandomNumber()
        // Each PDU that encode emits takes the next number from this counter through the lambda.
        var seq = 100
        val access = MeshNetworkPdu.access(0xD1, ByteArray(20) { it.toByte() })
        // 0xC000 is the first mesh group address, so the message is sent to a group and not to a
        // unicast node.
        val pdus = MeshNetworkPdu(netKey, 0).encode(1, 0xC000, appKey, false, access) { seq++ }
        // An opcode byte plus 20 parameters, plus the 4-byte transport MIC, is more than one
        // segment holds, so encode emits three segments.
        assertEquals(3, pdus.size)
        val receiver = MeshNetworkPdu(netKey, 0)
        // The first byte of each PDU is the proxy PDU type, and decode skips it. Only the segment
        // that completes the message yields a result, so exactly one is non-null.
        val received = pdus.mapNotNull { receiver.decode(it.copyOfRange(1, it.size)) }.single()
        assertArrayEquals(access, receiver.decrypt(received, appKey, false))
        // A different application key fails the CCM check and gives null; with a different network
        // key, decoding fails before that.
        assertNull(receiver.decrypt(received, SecureUtils.generateRandomNumber(), false))
        assertNull(MeshNetworkPdu(SecureUtils.generateRandomNumber(), 0).decode(pdus[0].copyOfRange(1, pdus[0].size)))
    }

    @Test
    fun uaProvisioningDataAndAppKeyPdusOpenWithTheSessionKeyOfSecretAndRandom() {
        val secret = "00112233445566778899aabbccddeeff"
        val random = SecureUtils.generateRandomNumber()
        val sent = mutableListOf<ByteArray>()
        val node = UnprovisionedMeshNode().apply {
            setUnicastAddress(0x0005)
            // The arguments are a network key of sixteen 7s, key index 0, flags 0 and an IV index
            // of zero, which the decrypted data below must echo.
            setNetworkData(ByteArray(16) { 7 }, 0, byteArrayOf(0), ByteArray(4))
            setProvisionerRandom(random)
        }
        val network = MeshNetwork().apply { appKeys.add(ApplicationKey(ByteArray(16) { 9 })) }
        ProvisioningDataState(node, InternalProvisioningCallbacks { _, _ -> ByteArray(0) },
            InternalTransportCallbacks { _, pdu -> sent += pdu }, MeshProvisioningStatusCallbacks { _, _, _ -> }).apply {
            // Fast provisioning with a secret selects the UA path, which sends 0xA2 and 0xA3 PDUs
            // in place of the standard ones.
            setProvisioningNode(ProvisioningNodeBean().apply { isFastProvisioning = true; this.secret = secret })
            executeSend()
            sendBindAppKeyData(network)
        }

        val sha = { data: ByteArray -> MessageDigest.getInstance("SHA-256").digest(data) }
        // These are the same key and nonce derivations that MeshLight uses for its 0xA2 handler,
        // so the test checks that both sides agree.
        val key = sha(HexUtils.hex2Bytes(secret) + random).copyOf(16)
        val nonce = sha(HexUtils.hex2Bytes(secret) + random + "session".toByteArray()).copyOf(13)
        assertEquals(listOf("03A2", "03A3"), sent.map { HexUtils.byte2hex(it.copyOf(2)) })
        val data = SecureUtils.decryptCCM(sent[0].copyOfRange(2, sent[0].size), key, nonce, 8)!!
        // The fields are network key, key index, flags, IV index and unicast address 0x0005, in
        // that order.
        assertEquals("07070707070707070707070707070707" + "0000" + "00" + "00000000" + "0005", HexUtils.byte2hex(data))
        val appKeyData = SecureUtils.decryptCCM(sent[1].copyOfRange(2, sent[1].size), key, nonce, 8)!!
        // Three header bytes come before the 16-byte app key, which is why MeshLight reads the app
        // key from offset 3.
        assertEquals("000000" + "09".repeat(16), HexUtils.byte2hex(appKeyData))
    }
}
