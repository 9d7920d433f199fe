package cn.com.cynoro.networkconfig.utils

import java.io.File

/**
 * Byte and number conversions of the BLE protocols. Firmware versions travel as 4 bytes, one byte
 * per dotted part, right-aligned ("1.0.2" is 00 01 00 02); the MCU-format commands use little-endian
 * order, the standard-BLE ones big-endian.
 */
object ByteUtils {
    @JvmStatic
    fun subBytes(src: ByteArray, begin: Int, count: Int): ByteArray = src.copyOfRange(begin, begin + count)

    @JvmStatic
    fun changeBytesOrder(src: ByteArray): ByteArray = src.reversedArray()

    @JvmStatic
    fun byteCat(first: ByteArray, second: ByteArray): ByteArray = first + second

    @JvmStatic
    fun getVersionToByte(version: String, littleEndian: Boolean): ByteArray {
        val parts = version.split(".").map { it.trim().toInt().toByte() }
        val bytes = ByteArray(4 - parts.size.coerceAtMost(4)) + parts.takeLast(4)
        return if (littleEndian) bytes.reversedArray() else bytes
    }

    /** Version of a standard-BLE reply (big-endian bytes). */
    fun getVesion(bytes: ByteArray): String {
        val parts = bytes.map { it.toInt() and 0xFF }.toMutableList()
        while (parts.size > 3 && parts.first() == 0) parts.removeAt(0)
        return parts.joinToString(".")
    }

    /** Version of an MCU-format reply, given as the hex of its little-endian bytes. */
    fun getVersion(hex: String): String = getVesion(cn.com.cynoro.tool.utils.HexUtils.hex2Bytes(hex).reversedArray())

    /** Byte count the device has received (MCU format, little-endian). */
    fun getOTAFileByteSize(bytes: ByteArray): Int = bytesToLong(bytes, true).toInt()

    /** Sequence number of the last frame (low nibble of the status byte, given as hex). */
    fun getSeq(hex: String): Int = hex.toInt(16) and 0x0F

    /** Last sequence number of the burst (high nibble of the status byte, given as hex). */
    fun getTotalFrame(hex: String): Int = (hex.toInt(16) shr 4) and 0x0F

    fun bytesToIntBigEndian(bytes: ByteArray): Int = bytesToLong(bytes, false).toInt()

    /** Byte count the device has received (standard format, big-endian). */
    fun getStandardOTAFileByteSize(bytes: ByteArray): Int = bytesToLong(bytes, false).toInt()

    /**
     * Head of an MCU-format OTA frame: high nibble the last sequence number of the burst, low nibble
     * this frame's sequence number (both count 0..15), then two reserved bytes.
     */
    fun getCircularlyTransportableBytes(lastSeq: Int, seq: Int): ByteArray =
        byteArrayOf((((lastSeq and 0x0F) shl 4) or (seq and 0x0F)).toByte(), 0, 0)

    fun bytesToLong(bytes: ByteArray, littleEndian: Boolean): Long {
        val ordered = if (littleEndian) bytes.reversedArray() else bytes
        var value = 0L
        ordered.forEach { value = (value shl 8) or (it.toLong() and 0xFF) }
        return value
    }

    @JvmStatic
    fun file2byte(file: File): ByteArray = file.readBytes()

    @JvmStatic
    fun intToByte4L(value: Int): ByteArray = intToByte4B(value).reversedArray()

    @JvmStatic
    fun intToByte4B(value: Int): ByteArray =
        byteArrayOf((value shr 24).toByte(), (value shr 16).toByte(), (value shr 8).toByte(), value.toByte())

    /** Two bytes, high byte first. */
    @JvmStatic
    fun shortToByteArray(value: Short): ByteArray = byteArrayOf((value.toInt() shr 8).toByte(), value.toByte())

    /** The two bytes swapped, so shortToByteArray writes it low byte first. */
    @JvmStatic
    fun short2LittleEndian(value: Short): Short =
        (((value.toInt() and 0xFF) shl 8) or ((value.toInt() shr 8) and 0xFF)).toShort()
}
