package cn.com.cynoro.networkconfig.utils

import android.content.Context
import cn.com.cynoro.networkconfig.bean.DpPointDataBean
import cn.com.cynoro.networkconfig.entity.DeviceInfo
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets

/**
 * Frames of the standard-BLE protocol (the one BleManager parses): a 4-byte header - flags (bit 4:
 * payload XOR-masked, low nibble: message id), command, frame info (high nibble: frame count, low
 * nibble: this frame, from 1), version (also the XOR key) - then the payload.
 * Commands sent: 0x03 model data (payload 01 = set: 01, length (2), data points, XOR check; payload
 * 00 = query all), 0x10 bind request, 0x12 bind result, 0x14 unbind, 0x25 stop OTA. A data point is
 * id (1), type (1, DataPointType), length (2, big-endian), value.
 * The Wi-Fi configuration frames (command 0x0D) carry the credentials as JSON; the device answers
 * (command 0x0E) with its product and device id as JSON.
 */
object BleDataUtils {
    private const val VERSION: Byte = 0x01
    private const val MAX_FRAME_PAYLOAD = 16

    @JvmStatic
    fun xorByteArray(data: ByteArray, key: Byte): ByteArray = EncryptUtils.xor(data, key)

    private fun frame(isEncrypt: Boolean, msgId: Int, cmd: Int, frameInfo: Int, payload: ByteArray): ByteArray {
        val flags = (if (isEncrypt) 0x10 else 0) or (msgId and 0x0F)
        val body = if (isEncrypt) xorByteArray(payload, VERSION) else payload
        return byteArrayOf(flags.toByte(), cmd.toByte(), frameInfo.toByte(), VERSION) + body
    }

    /** One command split into frames of at most 16 payload bytes. */
    private fun frames(isEncrypt: Boolean, msgId: Int, cmd: Int, payload: ByteArray): MutableList<ByteArray> {
        val chunks = payload.toList().chunked(MAX_FRAME_PAYLOAD).ifEmpty { listOf(emptyList()) }
        return chunks.mapIndexed { i, chunk ->
            frame(isEncrypt, msgId, cmd, (chunks.size shl 4) or (i + 1), chunk.toByteArray())
        }.toMutableList()
    }

    /** Encodes one data point by its type name from the product metadata. */
    private fun dataPoint(dp: DpPointDataBean): ByteArray {
        val (type, value) = when (dp.dpType.lowercase()) {
            "boolean", "bool" -> 0x01 to byteArrayOf(if (dp.dpValue == true || dp.dpValue.toString() == "1") 1 else 0)
            "enum" -> 0x05 to byteArrayOf(dp.dpValue.toString().toDouble().toInt().toByte())
            "string" -> 0x04 to dp.dpValue.toString().toByteArray(StandardCharsets.UTF_8)
            "raw" -> 0x00 to cn.com.cynoro.tool.utils.HexUtils.hex2Bytes(dp.dpValue.toString())
            else -> 0x02 to ByteUtils.intToByte4B(dp.dpValue.toString().toDouble().toInt())
        }
        return byteArrayOf(dp.dpId.toByte(), type.toByte(), (value.size shr 8).toByte(), value.size.toByte()) + value
    }

    fun standardBlePhyModelSendCmd(isEncrypt: Boolean, msgId: Int, dps: HashMap<Int, DpPointDataBean>): MutableList<ByteArray> {
        val points = ByteArrayOutputStream()
        dps.values.forEach { points.write(dataPoint(it)) }
        val data = points.toByteArray()
        val body = byteArrayOf(0x01, (data.size shr 8).toByte(), data.size.toByte()) + data
        return frames(isEncrypt, msgId, 0x03, body + EncryptUtils.xor(body))
    }

    fun queryStandardBlePhyModelProp(msgId: Int): ByteArray = frame(false, msgId, 0x03, 0x11, byteArrayOf(0x00))

    fun stopOTACmd(msgId: Int): ByteArray = frame(false, msgId, 0x25, 0x11, byteArrayOf(0x00))

    fun unbindDeviceCmd(msgId: Int): ByteArray = frame(false, msgId, 0x14, 0x11, ByteArray(0))

    /** Bind request: 1 if the device must be bound anew, then the MAC (6 bytes). */
    fun getBindBleCmd(msgId: Int, isBound: Boolean, mac: String): ByteArray =
        frame(true, msgId, 0x10, 0x11, byteArrayOf(if (isBound) 1 else 0) + macBytes(mac))

    /** Bind result: session key (4 bytes), session id (8 bytes), both big-endian. */
    fun getBindResultCmd(msgId: Int, sessionKey: Int, mac: String, productId: String, sessionId: Long): ByteArray =
        frame(true, msgId, 0x12, 0x11, ByteUtils.intToByte4B(sessionKey) +
                ByteUtils.intToByte4B((sessionId shr 32).toInt()) + ByteUtils.intToByte4B(sessionId.toInt()))

    private fun macBytes(mac: String): ByteArray = cn.com.cynoro.tool.utils.HexUtils.hex2Bytes(mac.replace(":", ""))

    /**
     * The Wi-Fi credentials as hex frames for a link whose writes carry at most maxLength bytes:
     * flags (bit 4: payload XOR-masked with its length), command 0x0D, frame info (high nibble this
     * frame from 1, low nibble the frame count), payload length, payload.
     */
    @JvmStatic
    fun getNetConfigMsgPackage(context: Context?, ssid: String, password: String?, token: String?, isEncrypt: Boolean, maxLength: Int): List<String> {
        val json = JSONObject().put("ssid", ssid).put("password", password ?: "").put("token", token ?: "")
        val chunks = json.toString().toByteArray(StandardCharsets.UTF_8).toList().chunked(maxLength - 4)
        return chunks.mapIndexed { i, chunk ->
            val payload = chunk.toByteArray()
            val body = if (isEncrypt) EncryptUtils.xor(payload, payload.size.toByte()) else payload
            HexUtils.byte2hex(byteArrayOf((if (isEncrypt) 0x10 else 0).toByte(), 0x0D, (((i + 1) shl 4) or chunks.size).toByte(), payload.size.toByte()) + body)
        }
    }

    /** The device's answer to a Wi-Fi configuration: {"product_id": .., "device_id": ..}. */
    @JvmStatic
    fun parseDeviceInfo(payload: ByteArray): DeviceInfo {
        val json = JSONObject(String(payload, StandardCharsets.UTF_8))
        return DeviceInfo(json.optString("product_id"), json.optString("device_id"))
    }
}
