package cn.com.cynoro.iot.light.utils

/**
 * The payload answering a light's time request (vendor attribute 0xF01F): the attribute type, then
 * the current Unix time in seconds, little-endian.
 */
fun getMeshUnixTime(): ByteArray {
    val seconds = System.currentTimeMillis() / 1000
    return byteArrayOf(0x1F, 0xF0.toByte()) + ByteArray(4) { (seconds shr (8 * it)).toByte() }
}
